package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.ExitCode;
import com.tortaria.logmx.LogMXApp;
import com.tortaria.logmx.StartupTimer;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.EncodingSettings;
import com.tortaria.logmx.business.EntryVisibility;
import com.tortaria.logmx.business.FileHistory;
import com.tortaria.logmx.business.HistoryEntry;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileManagerRegistry;
import com.tortaria.logmx.mgr.LogFileReader;
import com.tortaria.logmx.mgr.ParsingProgress;
import com.tortaria.logmx.mgr.managers.ArchiveManager;
import com.tortaria.logmx.mgr.managers.LocalFileManager;
import com.tortaria.logmx.mgr.managers.MergeManager;
import com.tortaria.logmx.mgr.managers.SearchManager;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public final class MainWindow extends JFrame {
    public int listHeight = 100;
    public static final Rectangle defaultBounds = new Rectangle(80, 80, 1024, 768);
    
    static final Object progressLock = new Object();
    static final Object stateLock = new Object();
    LogTab currentTab = null;
    private List<LogTab> tabs = new ArrayList<LogTab>();
    TabBar tabBar = null;
    private CardLayout tabCards = null;
    private JPanel tabPanel = null;
    private CardLayout contentCards = null;
    private JPanel contentPanel = null;
    /**
     * -1 until the first reload records a scroll position.
     */
    private int lastScrollPos = -1;
    private boolean loading = false;
    private boolean refreshing = false;
    JSplitPane topSplit = null;
    JSplitPane mainSplit = null;
    JLabel statusLabel = null;
    private JLabel autoRefreshLabel = null;
    private JLabel selectionLabel = null;
    JProgressBar progressBar = null;
    ParsingProgress loadProgress = null;
    private MainToolBar toolBar = null;
    EntryList entryList = null;
    private NavBar navBar = null;
    private TitleBar titleBar = null;
    private FileMenu fileMenu = null;
    private EditMenu editMenu = null;
    private SearchMenu searchMenu = null;
    private BookmarkMenu bookmarkMenu = null;
    private ToolsMenu toolsMenu = null;
    private HelpMenu helpMenu = null;
    private MessagePanel messagePanel = null;
    private boolean allowRefresh = true;
    private static FindDialog findDialog = null;
    private DetailsPanel detailsPanel = null;
    private static MainWindow instance = null;
    private ActionManager actionManager = null;
    private SessionFilter sessionFilter = null;
    private static Border activeTabBorder = BorderFactory.createLineBorder(TabBar.selectedColor, 2);
    /**
     * Height in pixels of one row in the recent-file list, used by updateListSize.
     */
    private static int rowHeight = 19;
    
    public MainWindow() {
        super("LogMX");
        actionManager = new ActionManager(this);
        // The static instance is the last window constructed, returned by getInstance.
        instance = this;
        tabCards = new CardLayout();
        tabPanel = new JPanel(tabCards);
        contentCards = new CardLayout();
        contentPanel = new JPanel(contentCards);
        // create tabs manager
        tabBar = new TabBar(this);
        // create first empty tab
        currentTab = openTab(null, SourceType.TYPE_EMPTY);
        // message panel
        messagePanel = new MessagePanel(this);
        detailsPanel = DetailsPanel.create(this);
        // create menu bar
        fileMenu = new FileMenu(this);
        editMenu = new EditMenu(this);
        searchMenu = new SearchMenu(this);
        bookmarkMenu = new BookmarkMenu(this);
        toolsMenu = new ToolsMenu(this);
        helpMenu = new HelpMenu(this);
        JMenuBar mainBar = new JMenuBar();
        mainBar.setPreferredSize(new Dimension(600, 24));
        mainBar.add(fileMenu);
        mainBar.add(editMenu);
        mainBar.add(searchMenu);
        mainBar.add(bookmarkMenu);
        mainBar.add(toolsMenu);
        mainBar.add(helpMenu);
        // create navigation bar
        navBar = new NavBar(fileMenu, editMenu, searchMenu);
        titleBar = navBar.createTitleBar();
        navBar.attach(detailsPanel);
        // build content panel
        JPanel contentPane = new JPanel(new BorderLayout(0, 0));
        contentPane.add(tabBar, BorderLayout.NORTH);
        contentPane.add(contentPanel, BorderLayout.CENTER);
        mainSplit = new BorderedSplitPane(this, JSplitPane.VERTICAL_SPLIT, contentPane, messagePanel);
        mainSplit.setContinuousLayout(true);
        mainSplit.setBorder(null);
        mainSplit.setOneTouchExpandable(true);
        // A weight of 1.0 gives all extra space to the tab content, so the message panel keeps its
        // height on resize.
        mainSplit.setResizeWeight(1.0);
        mainSplit.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerListener(this));
        StartupTimer.start();
        // toolbar
        toolBar = new MainToolBar(this);
        List<HistoryEntry> entries = FileHistory.getRecent();
        // create levels list
        entryList = new EntryList(entries, AppSettings.visibleLevels);
        currentTab.visibleLevels = entryList.getVisibleLevels();
        entryList.addLevelListener(new LevelChangeListener(this));
        JScrollPane entryScroll = new JScrollPane(entryList);
        entryScroll.setBorder(null);
        updateListSize(entries);
        // build top panel: toolbar, tab views and entry list
        JPanel topPane = new JPanel(new BorderLayout());
        topPane.add(toolBar, BorderLayout.NORTH);
        topPane.add(tabPanel, BorderLayout.CENTER);
        topPane.add(entryScroll, BorderLayout.SOUTH);
        topSplit = new SplitPane(this, JSplitPane.HORIZONTAL_SPLIT, topPane, mainSplit);
        topSplit.setContinuousLayout(true);
        topSplit.setOneTouchExpandable(true);
        topSplit.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new SplitDividerListener(this));
        StartupTimer.stop();
        // status labels - colors
        Color bg = new JLabel("").getBackground();
        BevelBorder border = new BevelBorder(BevelBorder.LOWERED, bg, bg.brighter(), bg.darker(), bg);
        CompoundBorder labelBorder = new CompoundBorder(border, new EmptyBorder(1, 2, 1, 2));
        // status label
        statusLabel = new HtmlLabel(this);
        statusLabel.setBorder(labelBorder);
        // auto-refresh label
        autoRefreshLabel = new JLabel("     ");
        autoRefreshLabel.setBorder(labelBorder);
        // selection label
        selectionLabel = new JLabel("     ");
        selectionLabel.setBorder(labelBorder);
        // progress
        UIManager.put("ProgressBar.selectionForeground", new Color(68, 120, 160));
        UIManager.put("ProgressBar.selectionBackground", new Color(68, 120, 160));
        Dimension progressSize = new Dimension(100, 10);
        progressBar = new JProgressBar();
        progressBar.setBorder(border);
        progressBar.setStringPainted(true);
        progressBar.setVisible(false);
        progressBar.setForeground(new Color(158, 200, 232));
        progressBar.setMaximumSize(progressSize);
        progressBar.setMinimumSize(progressSize);
        progressBar.setPreferredSize(progressSize);
        // layout status bar
        JPanel status = new JPanel();
        status.setBorder(new EmptyBorder(2, 2, 1, 2));
        Commands.layoutRow(status, new Component[] {statusLabel, progressBar, autoRefreshLabel, selectionLabel}, 0);
        getContentPane().add(navBar, BorderLayout.NORTH);
        getContentPane().add(topSplit, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        addWindowListener(new WindowCloseAdapter(this));
        // restore window settings
        setBounds(fitToScreen(AppSettings.windowBounds));
        // Maximizing comes after setBounds, so the restored bounds stay the normal, unmaximized
        // size.
        if (AppSettings.windowState == Frame.MAXIMIZED_BOTH) {
            Cursors.setMaximized(this);
        }
        topSplit.setDividerLocation(AppSettings.topDividerLocation);
        mainSplit.setDividerLocation(AppSettings.mainDividerLocation);
        // refresh toolbar controls
        toolBar.update();
        // build side panel if user specified so in settings
        if (AppSettings.restoreSidePanel) {
            detailsPanel.setExpanded(!AppSettings.sidePanelCollapsed);
        }
        updateStatusText(currentTab);
        updateSelectionInfo();
        // refresh track status
        ChangeTracker.getInstance().refresh();
        // refresh menus
        refreshMenus();
        // add shortcuts
        Commands.bindEscapeAction(getRootPane(), new ExitAction(this));
        // initialize drop targets
        FileDropHandler dropHandler = FileDropHandler.create(this);
        new DropTarget(navBar, dropHandler);
        new DropTarget(titleBar, dropHandler);
        new DropTarget(tabBar, dropHandler);
        new DropTarget(messagePanel.getComponent(), dropHandler);
        new DropTarget(entryList, dropHandler);
        // initialize tooltip manager
        ToolTipManager.sharedInstance().setInitialDelay(450);
        ToolTipManager.sharedInstance().setDismissDelay(5000);
        ToolTipManager.sharedInstance().setReshowDelay(300);
        Cursors.installCursors(this);
        // Swing never closes the frame itself; closing is left to the WindowCloseAdapter added
        // above.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setJMenuBar(mainBar);
        // show UI and delay initialization after main window is shown
        boolean show = LogMXApp.getInstance().isGuiMode();
        setVisible(show);
        SwingUtilities.invokeLater(new LayoutCheckTask(this));
    }
    
    /**
     * Refresh global menu state.
     */
    private void refreshMenus() {
        fileMenu.refresh();
        editMenu.refresh();
        searchMenu.refresh();
        bookmarkMenu.refresh();
        toolsMenu.refresh();
        navBar.updateButtons();
    }
    
    /**
     * save UI state & dividers settings at exit
     */
    public final void saveSettingsAndExit() {
        // saving data depends on action manager initialization
        if (!actionManager.isReady()) {
            return;
        }
        // window bounds & state
        AppSettings.windowBounds = getBounds();
        AppSettings.windowState = getExtendedState();
        AppSettings.topDividerLocation = topSplit.getDividerLocation();
        AppSettings.mainDividerLocation = mainSplit.getDividerLocation();
        // levels to display
        AppSettings.visibleLevels = entryList.getVisibleLevels();
        AppSettings.save();
        // then exit app
        LogMXApp.exit(ExitCode.EXIT_CODE_OK);
    }
    
    /**
     * Create new tab with specified file name and load type.
     * 
     */
    public final LogTab openTab(String fileName, SourceType loadType) {
        // get short tab name from file name
        String tabLabel = StringUtils.shorten(StringUtils.getDisplayName(fileName), 45);
        if (loadType == SourceType.TYPE_SEARCH_RESULT) {
            tabLabel = "search:" + tabLabel;
        } else if (loadType == SourceType.TYPE_EXPORT_RESULT) {
            tabLabel = "export:" + tabLabel;
        } else if (loadType == SourceType.TYPE_FILE_MERGE) {
            tabLabel = "Merge#" + LogMerger.getMergeCount();
        }
        // don't open new tab if current tab is empty
        if (currentTab != null && currentTab.isEmpty() && fileName != null) {
            currentTab.fileName = fileName;
            currentTab.setType(loadType);
            tabBar.update(tabLabel, fileName, currentTab.getIndex(), loadType);
            layoutTabContent(currentTab);
            currentTab.tableScroll.setBorder(null);
            selectTab(currentTab.getIndex());
            return currentTab;
        }
        // create proper tab
        LogTab tab = new LogTab(fileName, loadType);
        tab.entryVisibility = new EntryVisibility(this, tab);
        // create raw text scroll panel
        tab.logView = new LogView(this, tab);
        JScrollPane textPane = new JScrollPane(tab.logView);
        // Card names are the tab index as a string. The content card added in the same call uses
        // the same name, and selectTab shows both panels with that one key.
        tabPanel.add(textPane, tab.getIndex() + "");
        tab.tabScroll = textPane;
        // create table
        tab.logTable = new LogTable(this, tab);
        JScrollPane tableScroll = new JScrollPane(tab.logTable);
        tab.tableScroll = tableScroll;
        JPanel wrapper = new JPanel(new BorderLayout(0, 0));
        // create side pane
        tab.sidePanel = new SidePanel(this);
        tab.sidePanel.setVisible(AppSettings.showSidePanel);
        // create search bar
        tab.searchBar = new FilterBar(false);
        tab.searchBar.setVisible(false);
        // create info pane
        tab.infoBar = new InfoBar(tab);
        tab.infoBar.setVisible(false);
        tab.contentWrapper = wrapper;
        contentPanel.add(wrapper, tab.getIndex() + "");
        if (fileName != null) {
            // set the label to tab name and setup initial content
            tabBar.update(tabLabel, fileName, tab.getIndex(), loadType);
            layoutTabContent(tab);
        } else {
            // placeholder for an empty tab
            wrapper.add(new WatermarkPanel(), BorderLayout.CENTER);
        }
        tableScroll.setBorder(null);
        // new tab is available -> initialize drop targets
        new DropTarget(wrapper, FileDropHandler.create(this));
        new DropTarget(tab.logTable, FileDropHandler.create(this));
        new DropTarget(tab.logView, FileDropHandler.create(this));
        // get visible from level list
        if (entryList != null) {
            tab.visibleLevels = entryList.getVisibleLevels();
        }
        tabs.add(tab);
        // a tab with a file is shown at once
        if (fileName != null) {
            selectTab(tab.getIndex());
        }
        return tab;
    }
    
    /**
     * Setup tab content layout.
     * 
     */
    private final static void layoutTabContent(LogTab tab) {
        JPanel wrapper = tab.contentWrapper;
        wrapper.removeAll();
        wrapper.add(tab.searchBar, BorderLayout.NORTH);
        wrapper.add(tab.tableScroll, BorderLayout.CENTER);
        wrapper.add(tab.sidePanel, BorderLayout.EAST);
        wrapper.add(tab.infoBar, BorderLayout.SOUTH);
        // active colored border
        wrapper.setBorder(activeTabBorder);
    }
    
    /**
     * Select tab with specified index.
     * 
     */
    public final void selectTab(int index) {
        if (index != -1) {
            // index in both panels stays same
            currentTab = tabs.get(index);
            tabCards.show(tabPanel, index + "");
            contentCards.show(contentPanel, index + "");
            // update view tab with correct levels subset
            entryList.setVisibleLevels(currentTab.visibleLevels);
        } else {
            // no tab to select
            currentTab = openTab(null, SourceType.TYPE_EMPTY);
        }
        // refresh menu
        refreshMenus();
        // refresh title
        updateTitle(currentTab);
        updateFileInfo(currentTab);
        updateStatusText(currentTab);
        // refresh track status
        ChangeTracker.getInstance().refresh();
        // setup labels
        if (currentTab.isLoaded()) {
            updateSelectionInfo();
        }
        // request focus based on tab type
        if (currentTab.rawText) {
            currentTab.rawTextComponent.requestFocus();
        } else {
            currentTab.logTable.requestFocus();
        }
        // populate raw view if pending
        if (currentTab.pendingScroll) {
            populateView(currentTab);
            currentTab.pendingScroll = false;
        }
        // update search dialog if it's already showed
        FindDialog findDlg = FindDialog.getInstance();
        if (findDlg != null && findDlg.isVisible()) {
            findDlg.update(currentTab, true);
        }
    }
    
    /**
     * Update frame title from file info.
     * 
     */
    private void updateTitle(LogTab currentTab) {
        String title = "LogMX";
        if (isLoadedFile(currentTab)) {
            title = title + " - [" + currentTab.manager.getCurrentURL() + "]";
        }
        setTitle(title);
    }
    
    /**
     * Update current file information in the title bar.
     * 
     */
    public final void updateFileInfo(LogTab tab) {
        LogFileManager manager = tab.manager;
        String name = tab.fileName;
        // Without a manager the tab's own file name is used as the path. The bookmark match is an
        // exact string comparison.
        String path = manager != null ? manager.getCurrentURL() : name;
        titleBar.setIcon(getTabIcon(tab));
        titleBar.setPath(path);
        // set bookmarked flag
        titleBar.setBookmarked(Bookmark.isBookmarked(path));
    }
    
    /**
     * Update status text with correct file informations.
     * 
     */
    public final void updateStatusText(LogTab tab) {
        String msg = null;
        if (isLoadedFile(tab)) {
            if (tab.manager instanceof SearchManager) {
                SearchManager searcher = (SearchManager)tab.manager;
                msg =
                    tab.entries.size() + " entries found for search \"" + searcher.getSearchText()
                        + "\" in [" + searcher.getSearchScope() + "] from \"" + searcher.getSourceName()
                        + "\"";
            } else if (tab.manager instanceof MergeManager) {
                MergeManager merger = (MergeManager)tab.manager;
                String size = StringUtils.formatFileSize(merger.getTotalSize(), true);
                msg =
                    "<B>File merge:</B> " + tab.entries.size() + " entries from "
                        + merger.getFiles().size() + " files, <B>total size:</B> " + size;
            } else {
                String fileType;
                if (tab.parser == null) {
                    // no parser
                    fileType = " N/A ";
                } else {
                    fileType = tab.parser.getSupportedFileType();
                }
                String encoding =
                    tab.encoding != null ? ", <B>encoding:</B> " + tab.encoding : "";
                String size = tab.reader.getFileSizeText();
                Date date = new Date(tab.reader.getFileDate());
                msg =
                    "<B>File loaded:</B> " + tab.entries.size() + " entries, <B>format:</B> "
                        + fileType + ", <B>size:</B> " + size + ", <B>date:</B> " + date
                        + encoding;
            }
        } else {
            // Only non-empty tabs reach this check. Without a file, the tab named a file that did
            // not load.
            if (tab.isEmpty() || tab.isLoaded()) {
                msg = "Ready";
            } else {
                // tab has a file name but no loaded file
                msg = "<B><FONT color=\"#FF0000\">Invalid file</FONT></B>";
            }
        }
        statusLabel.setText(msg);
    }
    
    /**
     * Release resources bound to specified tab.
     * 
     */
    private void releaseTab(LogTab tab, boolean loadPending) {
        tab.selectedEntry = null;
        if (tab.logView != null) {
            tab.logView.reset();
        }
        if (tab.logTable != null) {
            tab.logTable.clear();
        }
        if (tab.entries != null) {
            tab.entries.clear();
        }
        if (tab.filtered != null) {
            tab.filtered.clear();
        }
        if (tab.searchState != null) {
            tab.searchState.clear();
        }
        if (tab.markers != null) {
            tab.markers.clear();
        }
        if (tab.tailState != null) {
            tab.tailState.reset();
        }
        if (tab.sidePanel != null) {
            tab.sidePanel.reset();
        }
        if (tab.notifier != null) {
            tab.notifier.stopNotifier();
        }
        if (tab.rawTextComponent != null) {
            tab.rawTextComponent.setText("");
            tab.rawTextComponent.setText(null);
        }
        if (tab.reader != null) {
            tab.reader.releaseCache();
        }
        if (tab.manager != null) {
            tab.manager.releaseResources(loadPending);
        }
        if (tab.pendingEntries != null) {
            tab.pendingEntries.clear();
        }
        // These are only disposed when the tab is closed. A pending reload keeps the info bar and
        // the load task.
        if (!loadPending) {
            if (tab.infoBar != null) {
                tab.infoBar.dispose();
                tab.infoBar = null;
            }
            if (tab.loadTask != null) {
                tab.loadTask.release();
                tab.loadTask = null;
            }
        }
        // reset visibility filter unless refreshing
        if (!refreshing) {
            tab.entryVisibility.reset();
        }
    }
    
    /**
     * Return raw view for current tab.
     * 
     */
    public final LogView getLogView() {
        return currentTab.logView;
    }
    
    /**
     * Completely populate raw data view.
     * 
     */
    public final void populateView(LogTab tab) {
        // Entries are only added for a loaded tab. finishUpdate always runs, and the view refresh
        // is queued on the event thread.
        LogView logView = tab.logView;
        logView.setUpdating(false);
        if (isLoadedFile(tab)) {
            for (LogEntry e : tab.entries) {
                logView.addEntry(e, false, false);
            }
            if (AppSettings.autoScroll) {
                logView.scrollToBottom();
            }
            logView.flush();
        }
        // finish update
        logView.finishUpdate();
        SwingUtilities.invokeLater(new RefreshTask(this, logView));
    }
    
    /**
     * Refresh entry filtering.
     * 
     */
    public final void refreshView(LogTab tab, boolean restoreSelection) {
        // get filtered entries
        if (allowRefresh && isLoadedFile(tab)) {
            // The list is cleared first so filterEntries restarts positions at 0. The refresh is
            // skipped entirely while allowRefresh is false, which beginLoad sets until finishLoad,
            // so partially loaded entries are never filtered.
            tab.filtered.clear();
            filterEntries(tab.entries, tab);
            tab.logTable.setEntries(tab.filtered);
            if (restoreSelection) {
                tab.logTable.bindTab(tab);
            }
            // refresh screen
            tab.logTable.refresh();
            // refresh side panel
            if (AppSettings.showSidePanel) {
                ActionManager.refreshSidePanel(tab);
            }
        }
    }
    
    /**
     * Reload both views of a tab after its entries changed: the raw text and the table.
     */
    public final void reloadView(LogTab tab) {
        populateView(tab);
        refreshView(tab, true);
    }
    
    /**
     * Append entries to existing ones.
     * 
     */
    public final void appendEntries(List<LogEntry> entries, LogTab tab) {
        // The size is taken before filtering, so the table only refreshes the rows added from this
        // position on.
        int oldSize = tab.filtered.size();
        filterEntries(entries, tab);
        // refresh screen
        tab.logTable.refreshFrom(oldSize);
        // refresh side panel
        if (AppSettings.showSidePanel) {
            ActionManager.refreshSidePanel(tab);
        }
    }
    
    private final static void filterEntries(List<LogEntry> entries, LogTab tab) {
        // get filtered entries
        int index = tab.filtered.size();
        boolean[] levels = tab.visibleLevels;
        for (LogEntry e : entries) {
            // visibleLevels is indexed by the level's index, so the array must cover every level
            // index. An entry is shown only if its level is visible and the visibility filter
            // accepts its id.
            if (levels[e.getLevel().index] && tab.entryVisibility.accepts(e.getId())) {
                tab.filtered.add(e);
                e.setRowNumber(index++);
            } else {
                e.setRowNumber(-1);
            }
        }
        if (tab.needsFilter) {
            EntryFilter.filter(tab.filtered, tab.filterSettings.getFilters(), true, tab.parser, tab.manager);
        }
        tab.pendingEntries = null;
    }
    
    /**
     * Resize the entry list to fit its entries.
     * 
     */
    private void updateListSize(List<HistoryEntry> entries) {
        // Each recent-file row takes rowHeight pixels. For example, 5 entries give 5 × 19 = 95 px,
        // and an empty history gives 0.
        listHeight = rowHeight * entries.size();
        entryList.setPreferredSize(new Dimension(100, listHeight));
        // move divider back and forth to force a relayout
        if (topSplit != null) {
            int currLoc = topSplit.getDividerLocation();
            topSplit.setDividerLocation(currLoc + 1);
            topSplit.setDividerLocation(currLoc);
        }
    }
    
    /**
     * Reload the entry list.
     * 
     */
    public final void reloadEntries() {
        List<HistoryEntry> entries = FileHistory.getRecent();
        entryList.setEntries(entries);
        updateListSize(entries);
    }
    
    /**
     * Wrapper of reload file on current log tab.
     * 
     */
    public final void refreshCurrent() {
        reloadFile(true);
    }
    
    /**
     * Reload the file of the current tab. A running load is stopped instead.
     * 
     */
    private void reloadFile(boolean scrollEnd) {
        // abort any current load
        LogTab tab = currentTab;
        // A reload request on a busy tab stops the running load and does not start a new one. Tabs
        // without a file name, and empty tabs, have nothing to reload.
        if (tab.busy) {
            tab.loadTask.stop(true);
            return;
        } else if (tab.fileName == null) {
            return;
        } else if (tab.isEmpty()) {
            return;
        }
        // The existence check is only done for local files. Answer 0 of the confirmation closes
        // the tab. Either way the reload is abandoned.
        if (tab.manager instanceof LocalFileManager && !new File(tab.fileName).exists()) {
            final int code =
                ErrorDialogs.confirm(
                    "Unable to refresh file \"" + tab.fileName + "\", file has been deleted.\n"
                        + "Do you want to close it ?",
                    this);
            if (code == 0) {
                closeTab(tab);
            }
            return;
        }
        // mark refresh in progress
        refreshing = true;
        // get previous position to setup new positions after load
        tab.savedSelection = tab.logTable.getSelectedIds();
        // The scroll position is read before the view is cleared and the tab is released, because
        // both reset it.
        lastScrollPos = tab.tableScroll.getVerticalScrollBar().getValue();
        tab.logView.clearView();
        tab.setLoaded(false);
        // release all allocated data but not the file itself (reuse opened manager)
        releaseTab(tab, true);
        actionManager.prepareReload(tab);
        // permit random access once again
        tab.loadOptions.noRandomAccess = false;
        startLoad(tab.fileName, scrollEnd, tab, tab.loadOptions);
    }
    
    /**
     * Open the files the user chooses, in new tabs.
     * 
     */
    public final void openFiles() {
        loadFiles(actionManager.chooseFilesToOpen(), null);
    }
    
    /**
     * Process loading of a list of loading options (filename + options) in a background thread.
     * 
     */
    public final void loadFiles(List<LoadOptions> options, Object owner) {
        // A null or empty list is ignored. The scope of the first options alone decides which task
        // handles the whole list.
        if (options == null || options.isEmpty()) {
            return;
        }
        LoadOptions firstOptions = options.get(0);
        Runnable target;
        if (firstOptions.scope == MergeScope.SPECIFIED_FILES
            || firstOptions.scope == MergeScope.WITH_CURRENT) {
            target = new MergeFilesTask(this, options, firstOptions);
        } else {
            target = new ReadFilesTask(this, options);
        }
        // notify owner of task completion if any
        target = new NotifyingRunnable(this, target, owner);
        // The whole batch runs off the event dispatch thread. NotifyingRunnable tells the owner
        // when the batch completes.
        new Thread(target, "LogMX_MultiLoadsThread").start();
    }
    
    /**
     * Open file with default options.
     * 
     */
    public final void openFile(String fileName) {
        startLoad(fileName, true, null, LoadOptions.getDefault());
    }
    
    /**
     * Open file with specified options.
     * 
     */
    public final FileLoadThread openFileWithOptions(String fileName, boolean scrollEnd, LogTab tab, LoadOptions options) {
        return startLoad(fileName, scrollEnd, tab, options);
    }
    
    /**
     * Launch file loading in a background thread.
     * 
     */
    final FileLoadThread startLoad(
        final String fileName,
        boolean scrollEnd,
        final LogTab reuseTab,
        final LoadOptions options) {
        // A blank or whitespace-only name is rejected before any progress thread or load thread
        // starts.
        if (fileName.trim().isEmpty()) {
            ErrorDialogs.showInfo("No file specified, please specify the filename to open.", this);
            return null;
        }
        // use given progress monitor if any
        if (options.progress == null) {
            loadProgress = new ParsingProgress(1);
        } else {
            loadProgress = options.progress;
            loadProgress.setTotalSteps(1);
        }
        startProgress(fileName);
        // Loading runs on its own thread; beginLoad, readFile and finishLoad are the stages of
        // that load.
        FileLoadThread load = new FileLoadThread(this, "LogMX_LoadThread", fileName, reuseTab, options, scrollEnd);
        load.start();
        return load;
    }
    
    /**
     * Begin load process before file is actually read.
     * 
     */
    public final LogTab beginLoad(String fileName, LogTab reuseTab, LoadOptions options) throws Exception {
        // These states stay set until endLoad: menus reflect loading, a wait cursor is shown, and
        // refresh is blocked until finishLoad enables it.
        loading = true;
        refreshMenus();
        progressBar.setVisible(true);
        setCursor(Cursors.WAIT_CURSOR);
        allowRefresh = false;
        // reuse given tab or create a new one
        LogTab tab;
        if (reuseTab != null) {
            tab = reuseTab;
        } else {
            tab = openTab(fileName, SourceType.TYPE_FILE);
        }
        tab.reader = new LogFileReader();
        // select proper manager based on specified path
        if (tab.manager == null) {
            tab.manager =
            	LogFileManagerRegistry.getInstance().openManager(fileName);
        }
        tab.loadOptions = options;
        // refresh file info
        updateFileInfo(tab);
        // The cast requires the manager's icon to be an ImageIcon. A null icon passes the cast.
        tabBar.setTabIcon(tab.getIndex(), (ImageIcon)getTabIcon(tab));
        return tab;
    }
    
    /**
     * Read actual file.
     * 
     */
    public final void readFile(LogTab tab, boolean warnIfEmpty) throws Exception {
        tab.entries =
        		tab.reader.loadFile(
            tab.manager,
            loadProgress,
            warnIfEmpty,
            tab.loadOptions.encodingOption,
            tab);
        tab.parser = tab.reader.getParser();
        tab.rawText = tab.reader.isRawText();
        if (tab.rawText) {
            actionManager.setupRawView(tab);
        }
    }
    
    /**
     * Complete load, refresh table and raw data.
     * 
     */
    public final void finishLoad(final LogTab tab, LoadOptions options) throws Exception {
        tab.setLoaded(true);
        // allowRefresh must be true before refreshView below, otherwise refreshView does nothing.
        // The raw view is populated before the table is filtered.
        allowRefresh = true;
        populateView(tab);
        refreshView(tab, true);
        // end load
        synchronized (progressLock) {
            loadProgress.stop(false);
        }
        if (!refreshing) {
            tab.logTable.resetColumns();
            actionManager.registerTab(tab);
        }
        tabBar.setLoaded(tab.getIndex());
        updateFileInfo(tab);
        // don't add search or archive results to recent files
        if (!(tab.manager instanceof SearchManager) && !(tab.manager instanceof ArchiveManager)) {
            AppSettings.addRecentFile(tab.manager.getCurrentURL());
            fileMenu.populateRecentMenu();
            reloadEntries();
        }
        // build tail thread only for GUI app or if terminal monitor
        if (LogMXApp.getInstance().isGuiMode() || LogMXApp.getInstance().isConsoleMonitor()) {
            tab.notifier = new FileChangeNotifier(tab);
            tab.notifier.setNormalListener(tabBar);
            tab.notifier.start();
            tabBar.setTailing(tab.getIndex());
        }
        tab.logTable.requestFocus();
        // filterParser is only updated when entries were parsed, so an empty load keeps the previous
        // parser.
        if (!tab.entries.isEmpty()) {
            tab.filterParser = tab.parser;
        }
        EncodingSettings encOption = options.encodingOption;
        tab.encodingOption = encOption;
        if (encOption != null) {
            tab.encoding = encOption.encoding;
            // forget encoding unless a specific one was chosen
            if (encOption.mode != EncodingMode.SPECIFIC_ENCODING) {
                encOption.encoding = null;
            }
        }
        // restore scroll position after refresh
        if (refreshing) {
            SwingUtilities.invokeLater(new ScrollTask(this, tab, lastScrollPos));
        }
        updateStatusText(tab);
        updateTitle(tab);
        tab.searchBar.reset();
        tab.loadPending = false;
        actionManager.syncState();
        // Random access is only opened when the setting is on and these options don't forbid it,
        // or when the tab has alerts, which fire only while it is followed; the manager must
        // support both random access and header reading.
        if (((AppSettings.autoRandomAccess && !options.noRandomAccess) || !tab.alerts.isEmpty())
            && (tab.manager.supportRandomAccess())
            && (tab.manager.supportHeaderReading())) {
            actionManager.startAutoRefresh(tab, options.viewOptions.followTail, 0);
        }
    }
    
    /**
     * Show file load error.
     * 
     */
    public final void showLoadError(Throwable ex, LogTab tab) {
        // A null tab means the load failed before a tab existed, so only a dialog is shown.
        loadProgress.stop(false);
        if (tab == null) {
            ErrorDialogs.showError("Error while loading file.\n\n" + StringUtils.formatException(ex), this);
            return;
        }
        // release error file handle
        if (tab.manager != null) {
            tab.manager.releaseResources(false);
            tab.manager = null;
        }
        tab.setLoaded(false);
        // A cancelled load only updates the status text. No dialog is shown and the tab is not
        // marked as loaded.
        if (ex instanceof AbortLoadException) {
            // abort
            statusLabel.setText("File load cancelled");
            return;
        }
        tabBar.setLoaded(tab.getIndex());
        tabBar.setTabIcon(tab.getIndex(), (ImageIcon)getTabIcon(tab));
        statusLabel.setText(
            "<FONT color=\"red\"><B>Error while reading file \"" + tab.fileName + "\"</B></FONT>");
        // show error
        String msg = "Error while reading file \"" + StringUtils.shortenLeft(tab.fileName, 90) + "\"";
        // OutOfMemoryError - proper message
        if (ex instanceof OutOfMemoryError) {
            msg +=
                ":\n\nOut of memory: please increase the amount of RAM LogMX is allowed to use\n"
                    + "(\"-Xmx\" option in \".bat\", \".sh\", or \".cfg\" LogMX start file, depending on your OS and the way you start LogMX)";
        } else {
            msg += ".\n\n" + StringUtils.formatException(ex);
        }
        ErrorDialogs.showError(msg, this);
    }
    
    /**
     * Stop progress and hide progress bar after load.
     * 
     */
    public final void endLoad(LogTab tab) {
        // This clears the refresh flag set by reloadFile and restores the cursor, menus and
        // progress bar set up by beginLoad.
        refreshing = false;
        progressBar.setVisible(false);
        // update UI
        loadProgress.finishAll();
        setCursor(Cursors.DEFAULT_CURSOR);
        loading = false;
        refreshMenus();
        if (tab != null) {
            tab.sidePanel.repaint();
        }
    }
    
    public final void stopLoading() {
        // the tab being loaded, which need not be the one shown
        for (LogTab tab : getNonNullTabs()) {
            if (tab.busy && tab.reader != null) {
                tab.reader.stop();
            }
        }
    }
    
    public final void startProgress(String fileName) {
        new ProgressThread(this, "LogMX_ProgressThread", fileName).start();
    }
    
    /**
     * Return icon for this tab.
     * 
     */
    private final static Icon getTabIcon(LogTab tab) {
        // The manager decides the icon. A tab that has a name but no manager gets the empty icon,
        // and an empty tab gets none.
        LogFileManager manager = tab.manager;
        if (manager != null) {
            return manager.getFileTypeIcon();
        } else if (!tab.isEmpty()) {
            return NavBar.emptyIcon;
        }
        return null;
    }
    
    /**
     * Update selection label and message panel from table selection.
     * 
     */
    public final void updateSelectionInfo() {
        // The label is singular below 2 and plural from 2 on. For example, 1 gives "1 entry
        // selected" and 3 gives "3 entries selected".
        currentTab.selectedCount = currentTab.logTable.getSelectedRowCount();
        selectionLabel.setText(
            currentTab.selectedCount
                + " entr"
                + (currentTab.selectedCount >= 2 ? "ies" : "y")
                + " selected");
        if (currentTab.selectedCount != 0) {
            // use leading selection to setup message panel
            int lastSelected = currentTab.logTable.getSelectionModel().getLeadSelectionIndex();
            currentTab.selectedEntry = (LogEntry)currentTab.logTable.getValueAt(lastSelected, -1);
            messagePanel.setMessage(currentTab.selectedEntry.getMessage());
        } else {
            currentTab.selectedEntry = null;
            messagePanel.setMessage("");
        }
        // update menu state
        searchMenu.updateState(true);
        editMenu.updateState(true);
    }
    
    /**
     * Checks the current tab state.
     * 
     * @return true if the current tab has a loaded file
     */
    public final boolean hasUsableFile() {
        return isLoadedFile(currentTab);
    }
    
    /**
     * Return true if specified tab has a loaded file.
     * 
     */
    private static boolean isLoadedFile(LogTab tab) {
        // A tab counts as loaded only when it is not empty and has a file.
        if (tab.isEmpty() || !tab.isLoaded()) {
            return false;
        }
        return true;
    }
    
    public final void setAllowRefresh(boolean allowRefresh) {
        this.allowRefresh = allowRefresh;
    }
    
    public final void resetSearch() {
        FindDialog.getInstance().reset();
        FindDialog.getInstance().setSearch(null);
    }
    
    /**
     * Close tab at specified index.
     * 
     */
    public final void closeTabAt(int index) {
        closeTab(tabs.get(index));
    }
    
    /**
     * Close tabs at specified indexes.
     * 
     */
    public final void closeTabs(int[] indexes) {
        // The tabs are looked up before any removal. Removal leaves nulls instead of shifting
        // entries, so the indexes stay valid anyway.
        LogTab[] tabs = new LogTab[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            tabs[i] = this.tabs.get(indexes[i]);
        }
        removeTabs(tabs);
    }
    
    /**
     * Close currently selected tab unless it is empty.
     * 
     */
    public final void closeCurrentTab() {
        LogTab tab = currentTab;
        // An empty tab is never closed this way, so the window always keeps at least that tab.
        if (tab != null && !tab.isEmpty()) {
            closeTab(tab);
        }
    }
    
    /**
     * Release all resources allocated when opening a tab and remove the tab.
     * 
     */
    public final void closeTab(LogTab tab) {
        removeTabs(new LogTab[] { tab });
    }
    
    /**
     * Close specified tabs.
     * 
     */
    private void removeTabs(LogTab[] tabs) {
        Object findNext = null;
        for (int i = 0; i < tabs.length; i++) {
            LogTab tab = tabs[i];
            if (tab != null) {
                // stop reading if the file is not loaded yet
                if (!tab.isLoaded() && tab.reader != null) {
                    tab.reader.abort();
                }
                // remove now useless references to allow GC
                this.tabs.set(tab.getIndex(), null);
                tabPanel.remove(tab.tabScroll);
                contentPanel.remove(tab.contentWrapper);
                // refresh actions
                toolsMenu.refresh();
                messagePanel.setMessage("");
                tab.searchBar.close();
                // reset tab/release resources
                tab.fileName = null;
                releaseTab(tab, false);
                // Only the last tab in the batch is flagged, so the tab bar is told when the final
                // removal of this call happens.
                boolean last = i == (tabs.length - 1);
                tabBar.remove(tab.getIndex(), last);
            }
        }
    }
    
    /**
     * Delete file from disk.
     * 
     */
    public final void deleteCurrentFile() {
        int code =
            ErrorDialogs.confirm(
                "This operation will delete file \"" + currentTab.fileName + "\" from disk.\n"
                    + "Are you sure ?",
                this);
        // Code 0 is the confirming answer; the tab is closed only after the manager reports the
        // file deleted.
        if (code == 0) {
            // no poll of the file watch may find the file gone: it would wait on a dialog
            // while holding the lock that closing the tab waits for
            if (currentTab.notifier != null) {
                currentTab.notifier.stopNotifier();
            }
            // try to delete file
            if (currentTab.manager.deleteFile()) {
                closeTab(currentTab);
            } else {
                ErrorDialogs.showError(
                    "Unable to remove log file, please check that no process own this file.\n\n"
                        + "You can try to empty this file with \"Tools\" > \"Flush File\"",
                    this);
            }
        }
    }
    
    public final void emptyCurrentFile() {
        LogTab tab = currentTab;
        int code =
            ErrorDialogs.confirm(
                "This operation will empty file \"" + tab.fileName + "\".\n"
                    + "Are you sure? (file will remain opened)",
                this);
        if (code == 0) {
            // try to flush file
            if (tab.manager.flushFile()) {
                // don't refresh if a load is in progress
                if (!tab.busy) {
                    reloadFile(false);
                }
            }
        }
    }
    
    /**
     * Fix bounds of specified rectangle to fit screen.
     * 
     */
    public final static Rectangle fitToScreen(Rectangle bounds) {
        // A null argument falls back to defaultBounds.
        if (bounds == null) {
            bounds = new Rectangle(defaultBounds);
        }
        // check bounds to prevent positioning window out of screen
        java.awt.Toolkit toolkit = StringUtils.toolkit();
        Dimension dim = toolkit.getScreenSize();
        // 1. shift defective x value
        if (bounds.x > dim.width - 200) {
            bounds.x = dim.width - 200;
        }
        // 2. shift defective y value
        if (bounds.y > dim.height - 200) {
            bounds.y = dim.height - 200;
        }
        // 3. fix outrageous dimension
        if (bounds.x + bounds.width > dim.width) {
            bounds.width = dim.width - bounds.x;
        }
        if (bounds.y + bounds.height > dim.height) {
            bounds.height = dim.height - bounds.y;
        }
        return bounds;
    }
    
    /**
     * Scroll table to first entry.
     * 
     */
    public final void scrollToFirst() {
        currentTab.logTable.goToFirst();
    }
    
    /**
     * Scroll table to last entry.
     * 
     */
    public final void scrollToLast() {
        currentTab.logTable.goToLast();
    }
    
    public final void showSearchDialog() {
        // One search dialog is created lazily and shared by all windows, since the field is
        // static.
        if (findDialog == null) {
            findDialog = new FindDialog(this);
        }
        findDialog.open();
    }
    
    public final List<LogEntry> getSelectedEntries() {
        List<LogEntry> selected = new ArrayList<LogEntry>();
        int[] selectedModel = currentTab.logTable.getSelectedRows();
        for (int i = 0; i < selectedModel.length; i++) {
            selected.add((LogEntry)currentTab.logTable.getValueAt(selectedModel[i], -1));
        }
        return selected;
    }
    
    public final boolean hasSelection() {
        if (currentTab.selectedCount > 0) {
            return true;
        }
        return false;
    }
    
    public final void refreshLayout() {
        // relayout toolbar
        toolBar.invalidate();
        toolBar.validate();
        toolBar.repaint();
        messagePanel.refresh();
        entryList.refresh();
        tabBar.refresh();
        for (LogTab tab : getNonNullTabs()) {
            tab.logTable.updateLayout();
            tab.logView.refresh();
        }
    }
    
    public final boolean isLoading() {
        return loading;
    }
    
    public final List<LogEntry> getCurrentEntries() {
        return currentTab.entries;
    }
    
    public final List<LogEntry> getVisibleEntries() {
        return currentTab.filtered;
    }
    
    public final LogTable getCurrentTable() {
        return currentTab.logTable;
    }
    
    public final FileMenu getFileMenu() {
        return fileMenu;
    }
    
    public final EditMenu getEditMenu() {
        return editMenu;
    }
    
    public final SearchMenu getSearchMenu() {
        return searchMenu;
    }
    
    public final BookmarkMenu getBookmarkMenu() {
        return bookmarkMenu;
    }

    public final SidePanel getSidePanel() {
        return currentTab.sidePanel;
    }
    
    public final int getSelectedCount() {
        return currentTab.selectedCount;
    }
    
    public static MainWindow getInstance() {
        return instance;
    }
    
    protected final EntryList getEntryList() {
        return entryList;
    }
    
    public final JLabel getAutoRefreshLabel() {
        return autoRefreshLabel;
    }
    
    public final ActionManager getActionManager() {
        return actionManager;
    }

    public final JSplitPane getTopSplit() {
        return topSplit;
    }

    public final JSplitPane getMainSplit() {
        return mainSplit;
    }
    
    public final LogFileManager getFileManager() {
        return currentTab.manager;
    }
    
    public final boolean isRefreshing() {
        return refreshing;
    }
    
    public final NavBar getNavBar() {
        return navBar;
    }
    
    public final JLabel getStatusLabel() {
        return statusLabel;
    }
    
    public final LogTab getCurrentTab() {
        return currentTab;
    }
    
    public final TabBar getTabBar() {
        return tabBar;
    }
    
    public final ToolsMenu getToolsMenu() {
        return toolsMenu;
    }
    
    /**
     * List of all tabs; closed tabs are null.
     * 
     */
    public final List<LogTab> getTabs() {
        // This is the live list, including nulls for closed tabs. Positions match tab indexes.
        return tabs;
    }
    
    /**
     * List of tabs without closed ones.
     * 
     */
    public final List<LogTab> getNonNullTabs() {
        List<LogTab> nonNullTabs = new ArrayList<LogTab>(tabs.size());
        for (LogTab t : tabs) {
            if (t != null) {
                nonNullTabs.add(t);
            }
        }
        return nonNullTabs;
    }
    
    public final void setLoadProgress(ParsingProgress loadProgress) {
        this.loadProgress = loadProgress;
    }
    
    public final DetailsPanel getEntryDetails() {
        return detailsPanel;
    }

    /** Number of entries shown in the current tab. */
    public final int getEntryCount() {
        return currentTab.filtered.size();
    }

    public final MessagePanel getMessagePanel() {
        return messagePanel;
    }
    
    public final SessionFilter getSessionFilter() {
        return sessionFilter;
    }
    
    public final void setSessionFilter(SessionFilter sessionFilter) {
        this.sessionFilter = sessionFilter;
    }
    
    public final TitleBar getTitleBar() {
        return titleBar;
    }
}
