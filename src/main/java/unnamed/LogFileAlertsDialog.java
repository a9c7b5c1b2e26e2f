package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogAlert;

/**
 * Dialog to select the alerts activated for a log file.
 */
public final class LogFileAlertsDialog extends JDialog implements Observer {

    /**
     * Package-visible fields are read by the listener classes in this package.
     */
    AlertTable alertTable = null;
    JButton okButton = null;
    private JButton showAlertsButton = null;
    JButton editButton = new JButton(OptionsDialog.EDIT_ICON);
    private JButton addButton = new JButton(OptionsDialog.ADD_ICON);
    /**
     * Result of the current showing: null until OK is pressed, and left null on cancel.
     */
    private List<LogAlert> selectedAlerts = null;

    LogTab logFile = null;

    /**
     * Ctor.
     *
     * @param lf log file to edit
     */
    public LogFileAlertsDialog(LogTab lf)
    {
        // Modal, so setVisible(true) in showAndGetAlerts blocks until closeDialog disposes the
        // dialog.
        super(MainWindow.getInstance(), "Log file alerts", true);

        this.logFile = lf;

        // create components
        alertTable = new AlertTable(this, true);
        // A left-button double-click on a selected row presses the edit button.
        alertTable.addMouseListener(new AlertsTableMouseAdapter(this));
        // Escape cancels the dialog and Enter presses OK.
        alertTable.addKeyListener(new AlertsDialogKeyAdapter(this));
        editButton.setToolTipText("Edit alert");
        editButton.addActionListener(new EditAlertListener(this));
        addButton.setToolTipText("Add alert");
        addButton.addActionListener(new AddAlertListener(this));
        showAlertsButton = new JButton("Show alerts window");
        showAlertsButton.addActionListener(new ShowAlertsWindowListener(this));

        okButton = new JButton("OK");
        okButton.addActionListener(new AlertsDialogOkListener(this));
        AbstractAction cancelAction = new AlertsDialogCancelAction(this, "Cancel");
        JButton cancelButton = new JButton(cancelAction);

        // layout panels
        JPanel southPanel = new JPanel(new BorderLayout(0, 0));
        JPanel lButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel rButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        lButtonPanel.add(showAlertsButton);

        rButtonPanel.add(okButton);
        rButtonPanel.add(cancelButton);
        southPanel.add(lButtonPanel, BorderLayout.CENTER);
        southPanel.add(rButtonPanel, BorderLayout.EAST);

        JLabel title = new JLabel("Select alert(s) you want to activate for this file:");
        title.setBorder(new EmptyBorder(2, 2, 5, 2));

        JLabel help = new JLabel("Use the 'Alerts' tab in 'Options' dialog for more alert settings.",
            Cursors.HELP_ICON, JLabel.LEFT);
        help.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));

        JPanel centerPanel = new JPanel(new BorderLayout(2, 2));
        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        GridLayout gl = new GridLayout(2, 1, 0, 0);
        JPanel buttonPanel = new JPanel(gl);
        rightPanel.add(buttonPanel);
        buttonPanel.add(editButton);
        buttonPanel.add(addButton);
        centerPanel.add(title, BorderLayout.NORTH);
        centerPanel.add(new JScrollPane(alertTable), BorderLayout.CENTER);
        centerPanel.add(rightPanel, BorderLayout.EAST);
        centerPanel.add(help, BorderLayout.SOUTH);
        centerPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // add components
        getContentPane().setLayout(new BorderLayout(2, 2));
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        okButton.setDefaultCapable(true);
        // Enter anywhere in the dialog presses OK.
        getRootPane().setDefaultButton(okButton);
        Commands.bindEscapeAction(getRootPane(), cancelAction);

        setSize(600, 300);

        Commands.centerOnOwner(this, MainWindow.getInstance());
    }

    /**
     * Tools > Alerts of this file: the alerts chosen become the tab's alerts, and the tab is
     * followed, since alerts fire only on the entries that arrive while it is. The global list,
     * which Add may change even on cancel, is saved.
     */
    static void editTabAlerts(LogTab tab)
    {
        List<LogAlert> alerts = new LogFileAlertsDialog(tab).showAndGetAlerts();
        AppSettings.save();
        if (alerts == null) {
            return;
        }
        tab.alerts.clear();
        tab.alerts.addAll(alerts);
        tab.infoBar.getStatusPanel().setAlertCount(alerts.size());
        if (!alerts.isEmpty() && tab.tailState == null) {
            MainWindow.getInstance().getActionManager().startAutoRefresh(tab,
                tab.loadOptions.viewOptions.followTail, 0);
        }
    }

    /**
     * Show dialog and return the alerts selected by the user.
     *
     * @return a collection of selected alerts or <CODE>null</CODE> if the dialog was cancelled
     */
    public final List<LogAlert> showAndGetAlerts()
    {
        // create a temp collection for the dialog
        List<LogAlert> alerts = new ArrayList<LogAlert>(AppSettings.logAlerts);
        // The list copy holds the same LogAlert objects as AppSettings.logAlerts. Because of that,
        // the selected flag must be reset from this file's alerts on every showing.
        for (LogAlert alert : alerts) {
            // mark as selected if alert is activated for this log file
            alert.selected = logFile.alerts.contains(alert);
        }

        // set alerts in dialog
        alertTable.setAlerts(alerts);

        // Sync the edit button with the table selection before the dialog is shown.
        updateEditButton();

        // Reset so that a cancel on this showing returns null, not an earlier result.
        selectedAlerts = null;

        // show dialog
        setVisible(true);

        // returns selected alerts
        return selectedAlerts;
    }

    /**
     * Close dialog.
     *
     * @param cancel <CODE>true</CODE> if dialog has been cancelled
     */
    protected final void closeDialog(boolean cancel)
    {
        // On cancel selectedAlerts stays null, which the caller reads as cancelled.
        if (!cancel) {
            // create the list of selected alerts
            selectedAlerts = new ArrayList<LogAlert>(alertTable.getAlerts().size());
            // Keeps table order. An empty list means OK with nothing selected, which is distinct
            // from null.
            for (LogAlert alert : alertTable.getAlerts()) {
                if (alert.selected) {
                    selectedAlerts.add(alert);
                }
            }
        }

        // Disposing ends the modal wait in showAndGetAlerts.
        dispose();
    }

    /**
     * Observer callback. The arguments are ignored and only the edit button state is refreshed.
     */
    @Override
    public final void update(Observable o, Object arg)
    {
        updateEditButton();
    }

    private void updateEditButton()
    {
        // Edit needs a selected row.
        editButton.setEnabled(alertTable.getSelectedRowCount() > 0);
    }
}
