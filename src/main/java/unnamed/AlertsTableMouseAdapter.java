/*
 * Makes a left-button double-click on a selected row of the alert table act exactly like pressing
 * the Edit button.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;

final class AlertsTableMouseAdapter extends MouseAdapter {
    private final JTable table;
    private final JButton editButton;

    AlertsTableMouseAdapter(LogFileAlertsDialog dialog)
    {
    	// editButton is initialized at its declaration and alertTable is assigned before this
    	// adapter is built, so neither reference is null here.
    	this(dialog.alertTable, dialog.editButton);
    }

    AlertsTableMouseAdapter(JTable table, JButton editButton)
    {
    	this.table = table;
    	this.editButton = editButton;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        // Single clicks fall through to the table's normal selection handling.
        if (e.getClickCount() != 2) {
            return;
        }
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        // Guards against a double-click with no row selected, so Edit only runs with a row
        // selected.
        if (this.table.getSelectedRow() == -1) {
            return;
        }
        this.editButton.doClick();
    }
}
