/*
 * Greys the text of inactive alerts in tables whose active column is shown, reading each row's
 * LogAlert from model column -1.
 */
package unnamed;

import com.tortaria.logmx.business.LogAlert;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the text cells of an AlertTable; where alerts can be activated, the inactive ones are
 * greyed.
 */
final class AlertCellRenderer extends DefaultTableCellRenderer {

    private final AlertTable table;

    AlertCellRenderer(AlertTable table) {
        this.table = table;
    }

    @Override
    public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
        LogAlert alert = (LogAlert)t.getModel().getValueAt(row, -1);
        // Selected rows keep the selection colours the superclass has just set.
        if (!isSelected) {
            // The foreground is set back for active rows too, since this one component draws every
            // cell and would otherwise stay grey from an earlier row.
            setForeground(table.wideFirstColumn && !alert.selected ? Color.GRAY : t.getForeground());
        }
        return this;
    }
}
