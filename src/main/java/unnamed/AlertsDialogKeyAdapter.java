package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AlertsDialogKeyAdapter extends KeyAdapter {
    private LogFileAlertsDialog aThis;

    AlertsDialogKeyAdapter(LogFileAlertsDialog dialog)
    {
    	this.aThis = dialog;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        // Key code 27 is Escape and cancels the dialog. Key code 10 below is Enter and presses OK.
        if (e.getKeyCode() == 27) {
            this.aThis.closeDialog(true);
            return;
        }
        if (e.getKeyCode() == 10)
            this.aThis.okButton.doClick();
    }
}
