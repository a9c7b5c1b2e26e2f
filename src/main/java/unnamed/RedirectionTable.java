package unnamed;

import com.tortaria.logmx.business.LevelRedirection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the level redirections: the parser, the level it reads and the level its entries get.
 * Its cells are edited with combos of the parsers and of the known levels, which the panel fills.
 */
final class RedirectionTable extends JTable {

    private static final String[] COLUMNS = {"Parser", "Level read", "Level given"};

    private final RedirectionPanel panel;
    private final JComboBox<String> parserCombo = new JComboBox<String>();
    private final JComboBox<String> levelCombo = new JComboBox<String>();
    private List<LevelRedirection> redirections = new ArrayList<LevelRedirection>();

    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return redirections.size();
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
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        @Override
        public Object getValueAt(int row, int column) {
            LevelRedirection r = redirections.get(row);
            return column == 0 ? r.parser : column == 1 ? r.levelFrom : r.levelTo;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            LevelRedirection r = redirections.get(row);
            if (value == null || value.equals(getValueAt(row, column))) {
                return;
            }
            if (column == 0) {
                r.parser = (String)value;
            } else if (column == 1) {
                r.levelFrom = (String)value;
            } else {
                r.levelTo = (String)value;
            }
            panel.setModified(true);
        }
    };

    RedirectionTable(RedirectionPanel panel) {
        this.panel = panel;
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // editable: a cell may name a parser or a level the lists lack
        parserCombo.setEditable(true);
        levelCombo.setEditable(true);
        getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(parserCombo));
        DefaultCellEditor levelEditor = new DefaultCellEditor(levelCombo);
        getColumnModel().getColumn(1).setCellEditor(levelEditor);
        getColumnModel().getColumn(2).setCellEditor(levelEditor);
        getSelectionModel().addListSelectionListener(e -> panel.updateButtons());
    }

    void setRedirections(List<LevelRedirection> redirections) {
        this.redirections = redirections;
    }

    List<LevelRedirection> getRedirections() {
        return redirections;
    }

    /** Shows the redirections as they are now. */
    void refresh() {
        model.fireTableDataChanged();
    }

    void addRedirection(LevelRedirection r) {
        redirections.add(r);
    }

    void removeSelectedRow() {
        if (getSelectedRow() >= 0) {
            redirections.remove(getSelectedRow());
        }
    }

    /** The selected redirection, or null. */
    LevelRedirection getSelectedRedirection() {
        return getSelectedRow() < 0 ? null : redirections.get(getSelectedRow());
    }

    JComboBox<String> getParserCombo() {
        return parserCombo;
    }

    JComboBox<String> getLevelCombo() {
        return levelCombo;
    }
}
