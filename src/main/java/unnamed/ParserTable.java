package unnamed;

import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the Parsers page: one row per parser, in the order they are tried, with its enabled
 * check box, its name, its type and its pattern or class.
 */
final class ParserTable extends JTable {

    private static final String[] COLUMNS = {"Enabled", "Name", "Type", "Pattern / class"};

    private final ParserConfigPanel panel;
    private final List<ParserConfig> rows = new ArrayList<ParserConfig>();

    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }

        @Override
        public Object getValueAt(int row, int column) {
            BaseItem parser = rows.get(row).getParser();
            switch (column) {
            case 0: return rows.get(row).isEnabled();
            case 1: return parser.getName();
            case 2: return ParserController.TYPE_NAMES[parser.getType()];
            default: return parser.getText();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            rows.get(row).enabled = (Boolean)value;
            panel.setModified(true);
        }
    };

    ParserTable(ParserConfigPanel panel) {
        this.panel = panel;
        setModel(model);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getSelectionModel().addListSelectionListener(e -> panel.updateButtons());
        Cursors.setFixedWidth(getColumnModel().getColumn(0), 60);
        getColumnModel().getColumn(2).setPreferredWidth(90);
        getColumnModel().getColumn(3).setPreferredWidth(300);
    }

    /** The parser of the first selected row, or null. */
    ParserConfig getSelectedConfig() {
        int row = getSelectedRow();
        return row < 0 ? null : rows.get(row);
    }

    /** The rows themselves: changes show after refresh. */
    List<ParserConfig> getRows() {
        return rows;
    }

    /** Adds a row on the event thread (the new-parser thread calls it). */
    void addRow(ParserConfig config, int index) {
        runOnEdt(() -> rows.add(index, config));
    }

    void removeSelectedRows() {
        int[] selected = getSelectedRows();
        for (int i = selected.length - 1; i >= 0; i--) {
            rows.remove(selected[i]);
        }
    }

    /** Shows the rows as they are now (from any thread). */
    void refresh() {
        runOnEdt(model::fireTableDataChanged);
    }

    /** Runs a task on the event thread and waits for it; the parser threads use it. */
    static void runOnEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (Exception e) {
            ErrorDialogs.showError(StringUtils.formatException(e), null);
        }
    }
}
