/*
 * Listener for the OK button of a LogFileAlertsDialog; passing false marks the close as confirmed,
 * while the cancel action passes true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlertsDialogOkListener implements ActionListener {
    private LogFileAlertsDialog dialog;

    AlertsDialogOkListener(LogFileAlertsDialog dialog)
    {
    	this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Confirmed close: closeDialog collects the selected alerts.
        this.dialog.closeDialog(false);
    }
}
