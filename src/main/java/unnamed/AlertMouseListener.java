package unnamed;

import com.tortaria.logmx.business.LogAlert;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Observer;

/**
 * Shows the whole alert under the mouse as the tooltip of an AlertTable, since its columns may be
 * cut.
 */
final class AlertMouseListener extends MouseMotionAdapter {

    private final AlertTable table;

    /** The observer is not used: hovering changes no state of the owner. */
    AlertMouseListener(AlertTable table, Observer observer) {
        this.table = table;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        String tip = null;
        if (row >= 0) {
            LogAlert alert = (LogAlert)table.getModel().getValueAt(row, -1);
            tip = alert.name + ": when " + alert.describeCondition() + " do " + alert.describeAction();
        }
        table.setToolTipText(tip);
    }
}
