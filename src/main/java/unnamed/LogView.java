package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Raw text view of a tab: its entries as text, or the content of a file no parser understood.
 * It also bookmarks the tab's file and finds its marks.
 */
public final class LogView extends JTextArea {

    private final MainWindow owner;
    private LogTab tab;
    private final StringBuilder buffer = new StringBuilder();
    private boolean updating = true;
    private boolean scrollToEnd = false;

    public LogView(MainWindow owner, LogTab tab) {
        this.owner = owner;
        this.tab = tab;
        setEditable(false);
        refresh();
    }

    public void setTab(LogTab tab) {
        this.tab = tab;
    }

    public void reset() {
        buffer.setLength(0);
        clearView();
    }

    /** While not updating, added entries wait in a buffer until flush. */
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void addEntry(LogEntry entry, boolean selectLine, boolean resetLineSizeCounters) {
        if (updating) {
            append(entry.toString() + "\n");
        } else {
            buffer.append(entry.toString()).append('\n');
        }
    }

    public void scrollToBottom() {
        scrollToEnd = true;
    }

    /** Shows the buffered entries, or the raw content of the file. */
    public void flush() {
        StringBuffer raw = (tab.rawText && tab.reader != null) ? tab.reader.getRawContent() : null;
        setText(raw != null ? raw.toString() : buffer.toString());
        buffer.setLength(0);
        setCaretPosition(scrollToEnd ? getDocument().getLength() : 0);
        scrollToEnd = false;
    }

    public void finishUpdate() {
        updating = true;
    }

    public void clearView() {
        setText("");
    }

    public void refresh() {
        setFont(AppSettings.logFont);
    }

    /** Back to the start of the text. */
    public void resetPanel() {
        setCaretPosition(0);
    }

    public void bookmarkCurrentFile() {
        bookmark(tab);
        owner.updateFileInfo(tab);
    }

    public void bookmarkAllFiles() {
        List<LogTab> tabs = owner.getNonNullTabs();
        if (ErrorDialogs.confirm("Bookmark the " + tabs.size() + " open files?", owner) == 0) {
            for (LogTab t : tabs) {
                bookmark(t);
            }
            owner.updateFileInfo(owner.getCurrentTab());
        }
    }

    private static void bookmark(LogTab t) {
        if (t.isEmpty() || t.manager == null) {
            return;
        }
        String path = t.manager.getCurrentURL();
        if (!Bookmark.isBookmarked(path)) {
            AppSettings.bookmarks.add(new Bookmark(path));
        }
    }

    /** Lists the bookmarks: the chosen one opens, or is removed. */
    public void showBookmarks() {
        String[] options = {"Open", "Remove", "Close"};
        while (true) {
            JList<Bookmark> list = new JList<Bookmark>(AppSettings.bookmarks.toArray(new Bookmark[0]));
            JScrollPane scroll = new JScrollPane(list);
            scroll.setPreferredSize(new Dimension(450, 200));
            int choice = JOptionPane.showOptionDialog(owner, scroll, "Bookmarks", JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
            Bookmark b = list.getSelectedValue();
            if (choice == 1 && b != null) {
                AppSettings.bookmarks.remove(b);
                owner.updateFileInfo(owner.getCurrentTab());
            } else {
                if (choice == 0 && b != null) {
                    owner.openFile(b.getPath());
                }
                return;
            }
        }
    }

    public boolean hasNextMark() {
        return findMark(true) >= 0;
    }

    public boolean hasPrevMark() {
        return findMark(false) >= 0;
    }

    /**
     * Row of the next or previous marked entry from the selection, going on from the other end
     * past the last (or first) one; -1 only if no entry shown is marked, whatever the selection,
     * so the menu state computed from it holds while the selection changes.
     */
    int findMark(boolean forward) {
        int from = tab.logTable.getSelectedRow();
        int end = forward ? -1 : tab.filtered.size();
        int row = tab.markers.findMark(tab.filtered, from < 0 ? end : from, forward);
        return row >= 0 ? row : tab.markers.findMark(tab.filtered, end, forward);
    }
}
