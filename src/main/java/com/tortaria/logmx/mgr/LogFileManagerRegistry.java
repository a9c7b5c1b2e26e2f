package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.managers.InternalManager;
import com.tortaria.logmx.mgr.managers.LocalFileManager;
import com.tortaria.logmx.mgr.managers.MergeManager;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.EvaluationException;
import unnamed.MainWindow;
import unnamed.UrlTemplate;

/**
 * Class managing {@link LogFileManager}s.<br>
 * It provides access to all known <i>Managers</i>.
 */
public final class LogFileManagerRegistry {

	/** Map of current Managers. Key is the Manager index and value is its entry. */
	private Map<Integer, ManagerEntry> managersByIndex;
    /**
     * Index of the manager used for URLs without a protocol; -1 when there is none.
     */
    private int localManagerIndex = 0;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static LogFileManagerRegistry instance = null;

    private static final Class<?> baseManagerClass = LogFileManager.class;
    /**
     * Never counted as a user Manager, like the base class and InternalManager.
     */
    private static final Class<?> mergeManagerClass = MergeManager.class;
    private static final Class<?> excludedManagerClass = InternalManager.class;

    private static Pattern urlPattern = Pattern.compile("^(.*?)://.*$", Pattern.CASE_INSENSITIVE);
    
	private LogFileManagerRegistry() {
        // Insertion order is kept, so findManagerFor tries managers in configured order.
        this.managersByIndex = new LinkedHashMap<Integer, ManagerEntry>(4);
        reload();
	}

	public static synchronized LogFileManagerRegistry getInstance() {
        if (instance == null) {
            instance = new LogFileManagerRegistry();
        }
        return instance;
        
	}

    /**
     * Load configured Managers.
     */
	public final synchronized void reload() {
		// Indexes run from 0 over accepted managers only, so skipped classes leave no gap.
		this.managersByIndex.clear();
        Class managerClass = null;
        int managerIndex = 0;
        int localSubclassIndex = -1;
        this.localManagerIndex = -1;

        for (String userManager : AppSettings.managerClassNames) {
            if ((managerClass = loadClass(userManager)) == null) {
                continue;
            }
            final LogFileManager manager = createManagerIfAllowed(managerClass);
            if (manager == null || !isValidManager(manager)) {
				continue;
			}
            managersByIndex.put(managerIndex, new ManagerEntry(managerClass, manager, managerIndex));
            // LocalFileManager itself is preferred. Otherwise the last subclass met in the loop
            // becomes the local manager.
            if (managerClass == LocalFileManager.class) {
                localManagerIndex = managerIndex;
            }
            else if (LocalFileManager.class.isAssignableFrom(managerClass)) {
                localSubclassIndex = managerIndex;
            }
            managerIndex++;
        }

        // If no LocalFileManager itself has been found, use a subclass of it.
        // If localManagerIndex is left at -1, findManagerFor() will throw an Exception for local files.
        if (localManagerIndex == -1) {
            // Stays -1 when no LocalFileManager or subclass was accepted.
            localManagerIndex = localSubclassIndex;
        }
    }

    /**
     * Open a given URL and return a new initialized LogFileManager for it.
     * @param url URL to open.
     */
    public final LogFileManager openManager(String url) throws Exception {
        // Throws when nothing matches, so entry is not null below.
        final ManagerEntry entry = findManagerFor(url);
        Class <? extends LogFileManager> managerClass = entry.managerClass; 
        // A new instance per URL. The registry's own instance only serves for matching.
        final LogFileManager manager = instantiate(managerClass);

        if (manager == null) {
            throw new Exception("Unable to initialize manager");
        }
        
        String pattern = "[ERROR: no URL pattern specified by Manager]";
        LogURL logURL = null;
        try {
            // Work on a copy of the template URL
            logURL = (LogURL) manager.getTemplateLogURL().clone();
            pattern = manager.getURLPattern();
            UrlTemplate.matchUrl(logURL, pattern, url);
            manager.init(logURL, url);
		}
		catch (Exception e) {
            e.printStackTrace();
            ErrorDialogs.showWarning("Unable to initialize manager [" + managerClass.getName() +
                    "] for URL \"" + url + "\".\n" +
                    "This may be an invalid URL for this Manager. It only " +
                    "supports this format:\n\n" + pattern + "\n\n" +
                    StringUtils.formatException(e), MainWindow.getInstance());
			// Rethrown after the warning so the caller sees the failure.
			throw e;
		}
        return manager;
	}

    /**
     * @param url URL to search a Manager for.
     * @return The found Manager for given URL.
     */
    public final ManagerEntry findManagerFor(String url) throws Exception {
        // Find protocol from URL
        final Matcher matcher = urlPattern.matcher(url);
        final boolean hasProtocol = matcher.matches();
        ManagerEntry entry = null;
        
        // Find first manager handling given URL
        if (hasProtocol) {
            for (ManagerEntry curEntry : managersByIndex.values()) {
                final LogFileManager mgr = curEntry.getManager();
                // The first manager in map order whose protocol matches wins.
                if (protocolMatches(url, mgr.getProtocolName())) {
                	entry = curEntry;
                	break;
                }
            }
            if (entry == null) {
                throw new Exception("No LogFileManager found to handle protocol \"" + matcher.group(1) + "\"");
            }
        }
        else {
            // Without a protocol only the local manager is considered.
            if (localManagerIndex < 0) {
                throw new Exception("No LogFileManager found to handle local files (protocol \"file\")");
            }
            entry = managersByIndex.get(localManagerIndex);
        }
        return entry;
    }

    public final Collection<ManagerEntry> getManagers() {
        return managersByIndex.values();
	}

    /**
     * Create an instance of given class if it is a user Manager.<br>
     * An error is shown if the Manager is not allowed in the evaluation version.
     *
     * @param managerClass Class of wanted Manager.
     * @return A new Manager of given class, or <i>null</i> if it is not a user Manager or can't be instantiated.
     */
    public static final LogFileManager createManagerIfAllowed(Class<?> managerClass) {
        try {
            // Thrown unconditionally, so the catch block always decides the result.
            throw new EvaluationException();
        }
        catch (Exception e) {
            // Evaluation version: check if manager is declared in allowed classes
            boolean userManagerOK = false;
            for (String userMgr : AppSettings.evaluationManagers) {
                if (managerClass.getName().equals(userMgr)) {
                    userManagerOK = true;
                    break;
                }
            }
            if (!userManagerOK) {
                ErrorDialogs.showError("Evaluation version doesn't allow user-defined Manager \"" + managerClass.getName() + "\".", MainWindow.getInstance());
            }
            // Only LogFileManager subclasses other than the base class, MergeManager and
            // InternalManager are instantiated; any other class gives null.
            return isUserManager(managerClass) ? instantiate(managerClass) : null;
        }
    }

    public static final Class<?> loadClass(String className) {
        Class<?> c = null;
        try {
            // Throwable is caught, so a class built for a newer Java is reported instead of
            // aborting reload. Any other failure returns null silently.
            c = Class.forName(className);
        }
        catch (Throwable e) {
            if (e instanceof UnsupportedClassVersionError) {
                ErrorDialogs.showError("Error while instantiating manager \"" + className + "\":\n\nThis manager was compiled with a " +
                        "Java version greater than current version (" + System.getProperty("java.version") +
                        ").\nPlease recompile this manager using your " +
                        "current Java version.", MainWindow.getInstance());
            }
        }
        return c;
    }

    private static boolean isUserManager(Class<?> managerClass) {
        if (baseManagerClass.isAssignableFrom(managerClass) &&
            !baseManagerClass.equals(managerClass) &&
            !mergeManagerClass.equals(managerClass) &&
             !excludedManagerClass.equals(managerClass)) {
            return true;
        }
        return false;
    }

    /** Checks if given class name denotes a user Manager class. */
    public static final boolean isManagerClass(String className) {
        try {
            // Any failure to load the class gives false.
            Class<?> c = Class.forName(className);
            return isUserManager(c);
        }
        catch (Throwable e) {
        }
        return false;
    }

    /**
     * Check if given URL is handled by given protocol.<br>
     * This method is useful to check if a Manager can handle a URL.
     * @param url URL to check.
     * @param protocol Only protocol of the URL.
     * @return True if given URL is a URL of given protocol.
     */
    public final static boolean protocolMatches(String url, String protocol) {
        final Matcher matcher = urlPattern.matcher(url);
        if (matcher.matches()) {
            return protocol.toLowerCase().equals(matcher.group(1).toLowerCase());
        }
        return false;
    }

    /**
     * Check if given Manager is valid.<br>
     * @param manager Manager to Check.
     * @return True if Manager is valid.
     */
    public final static boolean isValidManager(LogFileManager manager) {
        // Getters are checked in this order. The first one returning null is reported and the
        // manager is rejected.
        if (manager.getName() == null) {
            reportInvalidManager(manager.getClass().getName(), "getName()");
            return false;
        }
        else if (manager.getSpecificationVersion() == null) {
            reportInvalidManager(manager.getName(), "getSpecificationVersion()");
            return false;
        }
        else if (manager.getTemplateLogURL() == null) {
            reportInvalidManager(manager.getName(), "getTemplateLogURL()");
            return false;
        }
        else if (manager.getURLPattern() == null) {
            reportInvalidManager(manager.getName(), "getURLPattern()");
            return false;
        }
        else if (manager.getProtocolName() == null) {
            reportInvalidManager(manager.getName(), "getProtocolName()");
            return false;
        }
        return true;
    }

    /**
     * @return Instantiated Manager or <i>null</i> if an error has occured.
     * This happens with a Manager that does not comply with specification.
     */
    private final static LogFileManager instantiate(Class<?> managerClass) {
        LogFileManager mgr = null;
        try {
            // Needs an accessible no-argument constructor. Any failure here lands in the catch
            // blocks below.
            mgr = (LogFileManager) managerClass.newInstance();

            // Check if Manager is compliant with this LogMX version
            final ManagerSpecVersion mgrVersion = mgr.getSpecificationVersion();
            // Compared by identity. Any version other than CURRENT, older or newer, is rejected.
            if (mgrVersion != ManagerSpecVersion.CURRENT) {
                ErrorDialogs.showError("Error while instantiating manager \"" + managerClass.getName() + "\":\n\nThis manager is compliant with " +
                        "Manager Specifivation Version " + mgrVersion + " but " +
                        "this LogMX version needs " + ManagerSpecVersion.CURRENT + ".\n\n" +
                        "Please upgrade this Manager (see http://www.vendor.example/p_manager_dev.php).",
                        MainWindow.getInstance());
                return null;
            }
        } catch (UnsupportedClassVersionError e) {
            ErrorDialogs.showError("Error while instantiating manager \"" + managerClass.getName() + "\":\n\nThis manager was compiled with a " +
                    "Java version greater than current version (current=" + System.getProperty("java.version") +
                    ").\nPlease recompile this manager using your current " +
                    "Java version.\n\n" , MainWindow.getInstance());
            return null;
        }
        catch (Exception e) {
            ErrorDialogs.showError("Error while instantiating manager \"" + managerClass.getName() + "\":\n\n" +
                    StringUtils.formatException(e) + "\n\nPlease check manager validity " +
                    "in 'Options' dialog box.", MainWindow.getInstance());
            return null;
        }
        return mgr;
    }

    private final static void reportInvalidManager(String managerName, String methodSignature) {
        ErrorDialogs.showWarning("Manager \"" + managerName + "\" will be " +
                "declared as invalid since\n" + "its \"" + methodSignature +
               "\" method returns <null>.", MainWindow.getInstance());
    }
}
