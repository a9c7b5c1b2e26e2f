package unnamed;

import com.tortaria.logmx.business.ColorScheme;
import com.tortaria.logmx.business.FileListener;
import com.tortaria.logmx.business.FilterSettings;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.AutoRefresh;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogFileReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>
 * Holds the components and data of one file tab.
 * </p>
 */
public final class FileContext {
	/**
	 * Context identifier.
	 */
	private int contextId = -1;

	/**
	 * Type of source used to populate this tab.
	 */
	private SourceType type = SourceType.TYPE_EMPTY;

	/**
	 * Last assigned context identifier.
	 */
	private static int nextId = -1;

	/**
	 * Changed only through setReady.
	 */
	private boolean ready = false;

	/**
	 * Name of the opened file.
	 */
	public String fileName = null;

	/**
	 * File view associated with this context.
	 */
	public FileView fileView = null;

	/**
	 * Table showing the log entries.
	 */
	public LogTable table = null;

	public LogFileReader dataSource = null;

	/**
	 * Log file manager.
	 */
	public LogFileManager fileManager = null;

	/**
	 * Log file parser.
	 */
	public LogFileParser parser = null;

	public AutoRefresh fileSet = null;

	/**
	 * Status bar of this tab.
	 */
	public StatusBar statusBar = null;

	/**
	 * Filtered entries.
	 */
	public List<LogEntry> filteredEntries = null;

	/**
	 * Entries of the file.
	 */
	public List<LogEntry> entries = new ArrayList<LogEntry>();

	public FilterSettings filterSettings = null;

	public boolean merged = false;

	public boolean watching = false;

	public boolean fileLoaded = false;

	public LogFileParser mergedParser = null;

	/**
	 * Search manager.
	 */
	public SearchNavigator search = null;

	/**
	 * Markers manager.
	 */
	public MarkerManager markers = new MarkerManager();

	public HighlightSet highlights = null;

	public Set<String> fileNames = null;

	public List<FileListener> listeners = new ArrayList<FileListener>();

	public boolean scrolling = false;

	public boolean[] visibleColumns = {};

	/**
	 * File change notifier.
	 */
	public FileChangeNotifier notifier = null;

	public boolean loaded = false;

	public int lineCount = 0;

	public LogEntry selectedEntry = null;

	/**
	 * Component for the file tab.
	 */
	public JComponent component = null;

	/**
	 * Main panel for the file tab.
	 */
	public JPanel panel = null;

	/**
	 * Scroll pane for file tab.
	 */
	public JScrollPane scrollPane = null;

	public ViewConfig view = null;

	public TableState tableState = null;

	public boolean ignoreChanges = false;

	public int visibleRow = -1;

	public ColorScheme colorScheme = null;

	public String title = null;

	public FileStatistics fileStatistics = null;

	/**
	 * All alerts defined for a single file context.
	 */
	public final List<LogAlert> alerts = new ArrayList<LogAlert>();

	public List<Integer> rowIndices = null;

	public Set<Integer> bookmarkedRows = null;

	// ////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	// ////////////////////////////////////////////////////////////

	/**
	 * <p>
	 * Constructor for creating a file context according to the type of file.
	 * </p>
	 * 
	 * 
	 * @param fileName
	 *            Name of opened file.
	 * @param type
	 *            Type of file context to create.
	 */
	public FileContext(String fileName, SourceType type) {
		// The static counter starts at -1, so the first context gets 0 and each later one the next
		// integer.
		contextId = ++nextId;
		this.fileName = fileName;
		this.type = type;
	}

	/**
	 * Contexts from create() keep contextId -1 and type TYPE_EMPTY. All of them are equal to each
	 * other and hash to -1.
	 */
	private FileContext() {
		super();
	}

	public final static FileContext create() {
		return new FileContext();
	}

	// ////////////////////////////////////////////////////////////
	// METHODS
	// ////////////////////////////////////////////////////////////

	public final int getId() {
		return contextId;
	}

	/**
	 * Tells whether this context has no identifier, as when created through
	 * {@link #create()}.
	 * 
	 * @return <code>true</code> if this context wasn't assigned an identifier.
	 *         Return <code>false</code> otherwise.
	 */
	public final boolean isUnassigned() {
		// contextId is negative only for contexts built through create().
		if (contextId < 0)
			return true;
		else
			return false;
	}

	/**
	 * Verifies whether this context is of type {@link SourceType#TYPE_EMPTY}.
	 * 
	 * @return <code>true</code> if this context is empty, <code>false</code>
	 *         otherwise.
	 */
	public final boolean isEmpty() {
		if (type == SourceType.TYPE_EMPTY)
			return true;
		else
			return false;
	}

	public final boolean isReady() {
		return ready;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final SourceType getType() {
		return type;
	}

	public final void setType(SourceType type) {
		this.type = type;
	}

	/**
	 * Context equality based on identifier.
	 */
	@Override
	public final boolean equals(Object o) {
		// Two contexts are equal when their identifiers match, regardless of file name or
		// contents.
		if (o != null && o instanceof FileContext) {
			if (((FileContext) o).contextId == contextId)
				return true;
			else
				return false;
		} else
			return false;
	}

	@Override
	public final int hashCode() {
		// Uses the same identifier as equals, so hashing stays stable while the public fields
		// change.
		return contextId;
	}

	@Override
	public final String toString() {
		return "[FileContext id=" + contextId + ", ready=" + ready + ", fileName="
				+ fileName + "]";
	}

}
