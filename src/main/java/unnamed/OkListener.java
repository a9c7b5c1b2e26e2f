package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
    private LogFileAlertsDialog aThis;

    OkListener(LogFileAlertsDialog dialog)
    {
    	this.aThis = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Confirmed close: closeDialog collects the selected alerts.
        this.aThis.closeDialog(false);
    }
}
