/*
 * Cancel action of the alerts dialog; passing true marks the dialog as cancelled, so
 * showAndGetAlerts returns null and the tab's alerts are left unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AlertsDialogCancelAction extends AbstractAction {
    private LogFileAlertsDialog dialog;

    AlertsDialogCancelAction(LogFileAlertsDialog dialog, String name)
    {
    	super(name);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.closeDialog(true);
    }
}
