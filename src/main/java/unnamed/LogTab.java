package unnamed;

import com.tortaria.logmx.business.ColorScheme;
import com.tortaria.logmx.business.EncodingSettings;
import com.tortaria.logmx.business.EntryVisibility;
import com.tortaria.logmx.business.FileListener;
import com.tortaria.logmx.business.FilterSettings;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.AutoRefresh;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogFileReader;
import com.tortaria.logmx.mgr.ParsingProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * <p>
 * Holds the components and data of one file tab.
 * </p>
 */
public final class LogTab implements ParsingListener {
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
	public FileView fileView = new FileView(this);

	/**
	 * Table showing the log entries.
	 */
	public LogTable logTable = null;

	/**
	 * Reader of the file; it also keeps the file size and date of the last read.
	 */
	public LogFileReader reader = null;

	/**
	 * Log file manager.
	 */
	public LogFileManager manager = null;

	/**
	 * Log file parser.
	 */
	public LogFileParser parser = null;

	/**
	 * Auto-refresh of this tab, once started.
	 */
	public AutoRefresh tailState = null;

	/**
	 * Bar at the bottom of the tab: auto-refresh progress and alert status.
	 */
	public InfoBar infoBar = null;

	/**
	 * Auto-refresh progress indicator, shown in the info bar.
	 */
	public ProgressIndicator progress = new ProgressIndicator();

	/**
	 * Filtered entries.
	 */
	public List<LogEntry> filtered = new ArrayList<LogEntry>();

	/**
	 * Entries of the file.
	 */
	public List<LogEntry> entries = new ArrayList<LogEntry>();

	/**
	 * Filter rules of the filtering bar; applied when needsFilter is set.
	 */
	public FilterSettings filterSettings = new FilterSettings();

	public boolean merged = false;

	public boolean watching = false;

	public boolean fileLoaded = false;

	public LogFileParser mergedParser = null;

	/**
	 * Parser the filters use, kept in step with the parser.
	 */
	public LogFileParser filterParser = null;

	/**
	 * Current search.
	 */
	public SearchNavigator searchState = null;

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
	public JPanel contentWrapper = null;

	/**
	 * Scroll pane of the table.
	 */
	public JScrollPane tableScroll = null;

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

	/**
	 * Raw text view of the entries.
	 */
	public LogView logView = null;

	/**
	 * Scroll pane of the raw text view.
	 */
	public JScrollPane tabScroll = null;

	public SidePanel sidePanel = null;

	/**
	 * Filtering bar.
	 */
	public FilterBar searchBar = null;

	/**
	 * Component taking the focus when the file is shown as raw text.
	 */
	public JTextComponent rawTextComponent = null;

	public EntryVisibility entryVisibility = null;

	/**
	 * Visible levels, indexed by level index.
	 */
	public boolean[] visibleLevels = null;

	public LoadOptions loadOptions = null;

	/**
	 * Encoding the file was read with, and the settings it was chosen with.
	 */
	public String encoding = null;

	public EncodingSettings encodingOption = null;

	public List<LogEntry> pendingEntries = null;

	public int selectedCount = 0;

	/**
	 * Set while the file is loading, with the thread loading it.
	 */
	public boolean busy = false;

	public FileLoadThread loadTask = null;

	public boolean loadPending = false;

	public boolean pendingScroll = false;

	/**
	 * The file is shown as raw text: no parser understood it.
	 */
	public boolean rawText = false;

	/**
	 * The filter rules are applied.
	 */
	public boolean needsFilter = false;

	public boolean filterBarShown = false;

	/**
	 * A locked tab can't be closed, searched or filtered.
	 */
	public boolean locked = false;

	/**
	 * Ids of the entries selected before a reload, selected again after it.
	 */
	public List<Integer> savedSelection = new ArrayList<Integer>();

	/**
	 * An auto-refresh was asked before the refresh could start.
	 */
	public boolean refreshPending = false;

	/**
	 * Auto-refresh keeps at most maxEntries new entries per refresh when limitEntries is set.
	 */
	public boolean limitEntries = false;

	public int maxEntries = 0;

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
	public LogTab(String fileName, SourceType type) {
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
	private LogTab() {
		super();
	}

	public final static LogTab create() {
		return new LogTab();
	}

	// ////////////////////////////////////////////////////////////
	// METHODS
	// ////////////////////////////////////////////////////////////

	/**
	 * Index of the tab in the main window's tab list.
	 */
	public final int getIndex() {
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

	public final boolean isLoaded() {
		return loaded;
	}

	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final SourceType getSourceType() {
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
		if (o != null && o instanceof LogTab) {
			if (((LogTab) o).contextId == contextId)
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
		return "[LogTab id=" + contextId + ", ready=" + ready + ", fileName="
				+ fileName + "]";
	}

}
