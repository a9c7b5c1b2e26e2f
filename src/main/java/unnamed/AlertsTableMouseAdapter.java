package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AlertsTableMouseAdapter extends MouseAdapter {
    private LogFileAlertsDialog dialog;

    AlertsTableMouseAdapter(LogFileAlertsDialog dialog)
    {
    	this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        // Only a left-button double-click on a selected row acts. It goes through the edit button
        // so the same checks run.
        if (e.getClickCount() != 2) {
            return;
        }
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        if (this.dialog.alertTable.getSelectedRow() == -1) {
            return;
        }
        this.dialog.editButton.doClick();
    }
}
