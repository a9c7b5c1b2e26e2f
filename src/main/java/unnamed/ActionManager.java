package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.FileOpenMode;
import com.tortaria.logmx.business.LogLevels;
import com.tortaria.logmx.mgr.AutoRefresh;
import com.tortaria.logmx.mgr.managers.LocalFileManager;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Actions of the main window on its tabs (opening files, auto-refresh, workspaces, levels),
 * and the current directory of the file choosers.
 */
public final class ActionManager {

    private static File currentDirectory = null;

    private final MainWindow owner;
    private boolean ready = false;

    public ActionManager(MainWindow owner) {
        this.owner = owner;
    }

    /** Whether the window has finished starting. */
    public boolean isReady() {
        return ready;
    }

    void setReady() {
        ready = true;
    }

    /** A tab is about to be read again: its auto-refresh stops. */
    public void prepareReload(LogTab tab) {
        if (tab.tailState != null) {
            tab.tailState.stop();
            tab.tailState = null;
        }
    }

    /**
     * Asks for the files to open. Several files open in their own tabs or merged in one,
     * as the settings say or as the user answers.
     *
     * @return the files to open, or null if cancelled
     */
    public List<LoadOptions> chooseFilesToOpen() {
        JFileChooser chooser = new JFileChooser(getCurrentDirectory(true));
        chooser.setMultiSelectionEnabled(true);
        chooser.setDialogTitle("Open log file(s)");
        if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File[] files = chooser.getSelectedFiles();
        currentDirectory = chooser.getCurrentDirectory();
        boolean merge = false;
        if (files.length > 1) {
            merge = (AppSettings.fileOpenMode == FileOpenMode.MERGE);
            if (AppSettings.fileOpenMode == FileOpenMode.ASK) {
                String[] answers = {"Open in separate tabs", "Merge in one tab", "Cancel"};
                int choice = JOptionPane.showOptionDialog(owner, "How do you want to open these "
                    + files.length + " files?", "Open log files", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, answers, answers[0]);
                if (choice < 0 || choice == 2) {
                    return null;
                }
                merge = (choice == 1);
            }
        }
        List<LoadOptions> options = new ArrayList<LoadOptions>();
        for (File f : files) {
            LoadOptions o = LoadOptions.getDefault();
            o.fileName = f.getAbsolutePath();
            if (merge) {
                o.scope = MergeScope.SPECIFIED_FILES;
                o.mergeType = AppSettings.interlaceMerge ? MergeType.MERGE_TYPE_INTERLACED : MergeType.MERGE_TYPE_APPEND;
            }
            options.add(o);
        }
        return options;
    }

    /** A file no parser understood is shown as raw text, which then takes the focus. */
    public void setupRawView(LogTab tab) {
        tab.rawTextComponent = tab.logView;
    }

    /** A file was loaded: the file choosers start in its directory. */
    public void registerTab(LogTab tab) {
        if (tab.manager instanceof LocalFileManager) {
            currentDirectory = new File(tab.manager.getCurrentURL()).getParentFile();
        }
    }

    /** A load ended: the window shows the state of the current tab. */
    public void syncState() {
        ChangeTracker.getInstance().refresh();
    }

    /**
     * Follows the file of a tab as it grows.
     *
     * @param followTail select the new entries as they come
     * @param maxEntries keep at most this many new entries per refresh; 0 for no limit
     * @return false if the file's manager can't follow a file
     */
    public boolean startAutoRefresh(final LogTab tab, boolean followTail, long maxEntries) {
        if (tab.manager == null || !tab.manager.supportRandomAccess() || !tab.manager.supportHeaderReading()) {
            return false;
        }
        if (maxEntries > 0) {
            tab.limitEntries = true;
            tab.maxEntries = (int)maxEntries;
        }
        tab.loadOptions.viewOptions.followTail = followTail;
        if (tab.tailState == null) {
            tab.tailState = new AutoRefresh(tab);
            tab.tailState.refresh();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    owner.getTabBar().setTailing(tab.getIndex());
                    syncState();
                }
            });
        }
        return true;
    }

    /** New entries came to a tab by auto-refresh. */
    public void updateActions(final LogTab tab) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (owner.getCurrentTab() == tab) {
                    owner.updateStatusText(tab);
                    owner.getEditMenu().refresh();
                }
            }
        });
    }

    /** Levels were added: every tab shows them. */
    public void refreshLevelActions() {
        int count = LogLevels.count();
        for (LogTab tab : owner.getNonNullTabs()) {
            if (tab.visibleLevels != null && tab.visibleLevels.length < count) {
                tab.visibleLevels = EntryList.withLevels(tab.visibleLevels, count);
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                owner.getEntryList().refresh();
            }
        });
    }

    /** Saves the open files as a workspace, or opens or deletes a saved one. */
    public void showWorkspaces() {
        String[] options = {"Open", "Save open files as...", "Delete", "Close"};
        while (true) {
            JList<String> list = new JList<String>(AppSettings.workspaces.keySet().toArray(new String[0]));
            JScrollPane scroll = new JScrollPane(list);
            scroll.setPreferredSize(new Dimension(300, 150));
            int choice = JOptionPane.showOptionDialog(owner, scroll, "Workspaces", JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
            String name = list.getSelectedValue();
            if (choice == 1) {
                saveWorkspace();
            } else if (choice == 2 && name != null) {
                AppSettings.workspaces.remove(name);
            } else {
                if (choice == 0 && name != null) {
                    List<LoadOptions> files = new ArrayList<LoadOptions>();
                    for (String file : AppSettings.workspaces.get(name)) {
                        LoadOptions o = LoadOptions.getDefault();
                        o.fileName = file;
                        files.add(o);
                    }
                    owner.loadFiles(files, null);
                }
                return;
            }
        }
    }

    private void saveWorkspace() {
        List<String> files = new ArrayList<String>();
        for (LogTab tab : owner.getNonNullTabs()) {
            if (!tab.isEmpty() && tab.manager != null) {
                files.add(tab.manager.getCurrentURL());
            }
        }
        if (files.isEmpty()) {
            ErrorDialogs.showInfo("No file is open.", owner);
            return;
        }
        String name = JOptionPane.showInputDialog(owner, "Workspace name:");
        if (name != null && !name.trim().isEmpty()) {
            AppSettings.workspaces.put(name.trim(), files);
        }
    }

    /** Shows the number of entries of each level of a tab beside its table. */
    public static void refreshSidePanel(LogTab tab) {
        tab.fileStatistics = new FileStatistics(tab.entries);
        tab.sidePanel.showStatistics(tab.fileStatistics);
    }

    /**
     * Directory the file choosers start in: the one of the last file opened or chosen.
     *
     * @param orHome the home directory when there is none yet
     */
    public static File getCurrentDirectory(boolean orHome) {
        if (currentDirectory == null && orHome) {
            return new File(System.getProperty("user.home"));
        }
        return currentDirectory;
    }

    /** A search went past the last (or first) match and started again. */
    public static void notifyWrap(boolean forward) {
        StringUtils.beep();
        MainWindow.getInstance().getStatusLabel().setText(forward
            ? "Search reached the last match and went on from the first one"
            : "Search reached the first match and went on from the last one");
    }
}
