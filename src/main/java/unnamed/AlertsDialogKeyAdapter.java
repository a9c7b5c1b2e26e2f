/*
 * Keyboard handling on the alert table: Escape cancels the dialog through closeDialog(true), and
 * Enter triggers the OK button.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AlertsDialogKeyAdapter extends KeyAdapter {
    private LogFileAlertsDialog dialog;

    AlertsDialogKeyAdapter(LogFileAlertsDialog dialog)
    {
    	this.dialog = dialog;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        // Escape cancels the dialog. Enter presses OK.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dialog.closeDialog(true);
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            this.dialog.okButton.doClick();
    }
}
