/*
 * Handles the Edit button of the alerts dialog. It opens AlertEditorDialog on the selected alert
 * together with the dialog's log tab, and refreshes the table columns if the editor is confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.LogAlert;

final class EditAlertListener implements ActionListener {
    private LogFileAlertsDialog dialog;

    EditAlertListener(LogFileAlertsDialog dialog)
    {
    	this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        LogAlert alert;
        // Does nothing when no alert is selected.
        if ((alert = this.dialog.alertTable.getSelectedAlert()) == null) {
            return;
        }

        // The alert is edited in place, so a confirmed edit only needs the table columns
        // refreshed; nothing is re-added.
        if (new AlertEditorDialog(this.dialog, alert, this.dialog.logFile).showDialog())
            this.dialog.alertTable.refreshColumns();
    }
}
