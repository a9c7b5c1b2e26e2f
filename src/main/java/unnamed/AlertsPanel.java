/*
 * Edits a working copy of the settings' alert list in an AlertTable, with Add, Edit and Delete
 * buttons. The panel observes the table's selection, so Edit and Delete are enabled only while an
 * alert is selected. Deleted alerts are kept aside, and apply writes the copy back to the settings
 * and takes those alerts off the files.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogAlert;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Options page "Alerts": the alerts of LogMX (AppSettings.logAlerts), which each file activates
 * with Tools > Alerts of this file. Added and deleted alerts reach the settings on OK; the editor
 * changes an alert itself, as in the file's dialog.
 */
final class AlertsPanel extends OptionsTab implements Observer, ActionListener {

    /**
     * The list is copied but its alerts are not, so adding and deleting change only this panel
     * until apply.
     */
    private final List<LogAlert> alerts = new ArrayList<LogAlert>(AppSettings.logAlerts);
    /**
     * Alerts removed in this panel, handed to AlertUtils.removeAlerts by apply.
     */
    private final List<LogAlert> deleted = new ArrayList<LogAlert>();
    private final JButton addButton = new JButton("Add...", OptionsDialog.ADD_ICON);
    private final JButton editButton = new JButton("Edit...", OptionsDialog.EDIT_ICON);
    private final JButton deleteButton = new JButton("Delete", OptionsDialog.DELETE_ICON);
    private AlertTable table;

    AlertsPanel(OptionsDialog owner) {
        super(owner);
    }

    @Override
    public void buildUi() {
        // The panel is the table's observer, so update runs whenever the selection changes.
        table = new AlertTable(this, false);
        table.setAlerts(alerts);
        table.addMouseListener(new AlertsTableMouseAdapter(table, editButton));
        JPanel buttons = new JPanel(new GridLayout(3, 1, 0, 2));
        for (JButton b : new JButton[] {addButton, editButton, deleteButton}) {
            b.setHorizontalAlignment(JButton.LEFT);
            b.addActionListener(this);
            buttons.add(b);
        }
        JPanel right = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        right.add(buttons);
        setLayout(new BorderLayout(4, 4));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        add(new JLabel("Alerts (each file activates its own with 'Tools > Alerts of this file...'):"),
            BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(right, BorderLayout.EAST);
        // Sets Edit and Delete from the starting selection.
        update(null, null);
    }

    /** The selected alert changed. */
    @Override
    public void update(Observable o, Object arg) {
        boolean selected = table.getSelectedAlert() != null;
        editButton.setEnabled(selected);
        deleteButton.setEnabled(selected);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Add works on a new LogAlert; Edit and Delete work on the selected one, which is never
        // null here because update disables both buttons when nothing is selected.
        LogAlert alert = (e.getSource() == addButton) ? new LogAlert() : table.getSelectedAlert();
        if (e.getSource() == deleteButton) {
            table.removeSelected();
            deleted.add(alert);
        } else if (new AlertEditorDialog(owner, alert, null).showDialog()) {
            // A new alert joins the table only after the editor returns OK; an edited alert is
            // already in it.
            if (e.getSource() == addButton) {
                table.addAlert(alert);
            }
        } else {
            // Cancelled editor: modified keeps its earlier value and the table is left as it is.
            return;
        }
        modified = true;
        table.refreshColumns();
        update(null, null);
    }

    /** Writes the list, and takes the deleted alerts off the files that use them. */
    @Override
    public void apply() {
        // The settings list is emptied and refilled rather than replaced, so the same list object
        // stays in AppSettings.logAlerts.
        AppSettings.logAlerts.clear();
        AppSettings.logAlerts.addAll(alerts);
        AlertUtils.removeAlerts(deleted);
    }
}
