package unnamed;

import com.tortaria.logmx.business.LogAlert;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Model of an AlertTable: one alert per row, with its active flag, name, trigger and actions.
 * Column -1 gives the LogAlert itself.
 */
final class AlertTableModel extends AbstractTableModel {

    private final String[] columnNames;
    /** The active column is shown and can be ticked. */
    private final boolean wideFirstColumn;
    private List<LogAlert> alerts = new ArrayList<LogAlert>();

    AlertTableModel(String[] columnNames, boolean wideFirstColumn) {
        this.columnNames = columnNames;
        this.wideFirstColumn = wideFirstColumn;
    }

    /** The live list shown: callers change it, then refresh the table. */
    List<LogAlert> getAlerts() {
        return alerts;
    }

    void setAlerts(List<LogAlert> alerts) {
        this.alerts = alerts;
    }

    @Override
    public int getRowCount() {
        return alerts.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0 && wideFirstColumn;
    }

    @Override
    public Object getValueAt(int row, int column) {
        LogAlert alert = alerts.get(row);
        switch (column) {
            case -1:
                return alert;
            case 0:
                return alert.selected;
            case 1:
                return alert.name;
            case 2:
                return alert.describeCondition();
            default:
                return alert.describeAction();
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            alerts.get(row).selected = (Boolean)value;
            fireTableRowsUpdated(row, row);
        }
    }
}
