/*
 * Handles the Add button of the alerts dialog. It opens AlertEditorDialog on a new alert and, if
 * the editor is confirmed, stores the alert in the global AppSettings.logAlerts list and appends
 * it to the dialog's table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogAlert;

final class AddAlertListener implements ActionListener {
    private LogFileAlertsDialog dialog;

    AddAlertListener(LogFileAlertsDialog dialog)
    {
    	this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        LogAlert alert = new LogAlert();

        if (new AlertEditorDialog(this.dialog, alert, null).showDialog()) {
            // Pre-selected so that it is activated for this file if OK follows; it stays in the
            // global list even if the alerts dialog is then cancelled.
            alert.selected = true;
            AppSettings.logAlerts.add(alert);
            this.dialog.alertTable.addAlert(alert);
            this.dialog.alertTable.refreshColumns();
        }
    }
}
