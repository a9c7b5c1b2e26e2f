package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogEntry;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table of the entries shown in a tab: an entry per row, a field per column. Column -1 gives
 * the entry itself. Levels are shown in their colour, marked entries on a yellow background.
 */
public final class LogTable extends JTable {

    private static final Color MARK_COLOR = new Color(255, 245, 160);

    private final MainWindow owner;
    private final LogTab tab;
    private final EntryModel model = new EntryModel();
    private LogEntry followEntry = null;

    /** Rows of the table: the entries shown in the tab, and its columns. */
    private final class EntryModel extends AbstractTableModel {

        List<LogEntry> rows = Collections.emptyList();
        List<ExportColumn> columns = new ArrayList<ExportColumn>();

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return columns.size() + 1;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "#" : columns.get(column - 1).getName();
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (row >= rows.size()) {
                return null;
            }
            LogEntry entry = rows.get(row);
            if (column < 0) {
                return entry;
            }
            if (column == 0) {
                return Integer.valueOf(entry.getId());
            }
            Object value = columns.get(column - 1).getValue(entry);
            // a multi-line message shows on one row
            return (value instanceof String) ? ((String)value).replace('\n', ' ') : value;
        }
    }

    public LogTable(MainWindow owner, LogTab tab) {
        this.owner = owner;
        this.tab = tab;
        for (ExportColumn c : ExportColumns.STANDARD) {
            model.columns.add(c);
        }
        setModel(model);
        setAutoCreateColumnsFromModel(true);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFillsViewportHeight(true);
        setShowGrid(false);
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                           boolean focus, int row, int column) {
                super.getTableCellRendererComponent(table, value, selected, focus, row, column);
                LogEntry entry = (LogEntry)table.getValueAt(row, -1);
                if (entry != null && !selected) {
                    setForeground(entry.getLevel().color);
                    setBackground(entry.isMarked() ? MARK_COLOR : table.getBackground());
                }
                return this;
            }
        });
        updateLayout();
    }

    /** Takes these entries (the list is kept, not copied); refresh shows them. */
    public void setEntries(List<LogEntry> entries) {
        model.rows = entries;
    }

    public void clear() {
        model.rows = Collections.emptyList();
        fireDataChanged();
    }

    /**
     * Nothing to do: the entries selected before the tab was reloaded are selected again by
     * ScrollRunnable, once the table is scrolled back.
     */
    public void bindTab(LogTab tab) {
    }

    /** Selects the entries of these ids; the selection changes once for all. */
    public void selectEntries(List<Integer> ids) {
        Set<Integer> wanted = new LinkedHashSet<Integer>(ids);
        getSelectionModel().setValueIsAdjusting(true);
        clearSelection();
        for (int row = 0; row < model.rows.size(); row++) {
            if (wanted.contains(model.rows.get(row).getId())) {
                addRowSelectionInterval(row, row);
            }
        }
        getSelectionModel().setValueIsAdjusting(false);
    }

    /** Ids of the selected entries. */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (int row : getSelectedRows()) {
            LogEntry entry = (LogEntry)getValueAt(row, -1);
            // rows of entries just taken away may still be selected
            if (entry != null) {
                ids.add(entry.getId());
            }
        }
        return ids;
    }

    public void refresh() {
        fireDataChanged();
    }

    /**
     * Rows were added from that row on; all rows are shown again, since the filter of the tab
     * may also have taken earlier ones away.
     */
    public void refreshFrom(int oldSize) {
        fireDataChanged();
    }

    /**
     * Columns for the fields of the entries: the standard ones and the user-defined fields of
     * the parser.
     */
    public void resetColumns() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    resetColumns();
                }
            });
            return;
        }
        List<ExportColumn> columns = new ArrayList<ExportColumn>();
        Collections.addAll(columns, ExportColumns.STANDARD);
        for (String name : userFieldNames(tab.entries)) {
            ExportColumn c = ExportColumn.userField(name);
            if (!columns.contains(c)) {
                columns.add(columns.size() - 1, c);
            }
        }
        model.columns = columns;
        model.fireTableStructureChanged();
        updateLayout();
    }

    /** Names of the user-defined fields of the first 100 entries, in the order met. */
    static Set<String> userFieldNames(List<LogEntry> entries) {
        Set<String> names = new LinkedHashSet<String>();
        for (int i = 0; i < Math.min(entries.size(), 100); i++) {
            names.addAll(entries.get(i).getUserDefinedFields().keySet());
        }
        return names;
    }

    public void goToFirst() {
        goToRow(0);
    }

    public void goToLast() {
        goToRow(getRowCount() - 1);
    }

    /** Selects a row and scrolls to it. */
    public void goToRow(int row) {
        if (row >= 0 && row < getRowCount()) {
            setRowSelectionInterval(row, row);
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    /** Font and column widths from the settings. */
    public void updateLayout() {
        setFont(AppSettings.logFont);
        setRowHeight(getFontMetrics(AppSettings.logFont).getHeight() + 2);
        if (getColumnModel().getColumnCount() > 0) {
            getColumnModel().getColumn(0).setPreferredWidth(50);
            getColumnModel().getColumn(getColumnModel().getColumnCount() - 1).setPreferredWidth(600);
        }
    }

    /**
     * The file was read again from its start.
     *
     * @param emptyNow no entry was read
     */
    public void reset(boolean emptyNow) {
        followEntry = null;
        fireDataChanged();
    }

    /**
     * An entry came with an auto-refresh; with selectLine, it is selected once shown if the tab
     * follows its file's end.
     */
    public void addEntry(LogEntry entry, boolean selectLine, boolean resetLineSizeCounters) {
        if (selectLine && tab.loadOptions != null && tab.loadOptions.viewOptions.followTail) {
            followEntry = entry;
        }
    }

    /** Shows the current entries, on the event thread. */
    public void fireDataChanged() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    fireDataChanged();
                }
            });
            return;
        }
        List<Integer> selection = getSelectedIds();
        model.fireTableDataChanged();
        if (followEntry != null && model.rows.indexOf(followEntry) >= 0) {
            goToRow(model.rows.indexOf(followEntry));
            followEntry = null;
        } else if (!selection.isEmpty()) {
            selectEntries(selection);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        if (!e.getValueIsAdjusting() && owner != null && owner.getCurrentTab() == tab) {
            owner.updateSelectionInfo();
        }
    }
}
