/*
 * Handles the "Show alerts window" button by making the shared AlertsWindow instance visible; the
 * dialog argument is not kept.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowAlertsWindowListener implements ActionListener {
    ShowAlertsWindowListener(LogFileAlertsDialog dialog)
    {
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        AlertsWindow.getInstance().setVisible(true);
    }
}
