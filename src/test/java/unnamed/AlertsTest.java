/*
 * Drives the alert features through the Swing window. It adds an alert in the dialog of Tools >
 * Alerts of this file, checks that a matching appended line runs a script and is listed, and that
 * a non-matching line runs nothing. It also runs the editor's test button while the trigger is
 * invalid, and deletes an alert in the options. Each test writes its own log, opens it in a tab
 * and builds alerts whose action runs a shell script appending to a file named after the script;
 * the tests then poll that file. The window and the log directory are set up once and shared by
 * all tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.button;
import static unnamed.WindowTestSupport.components;
import static unnamed.WindowTestSupport.onEdt;
import static unnamed.WindowTestSupport.open;
import static unnamed.WindowTestSupport.press;
import static unnamed.WindowTestSupport.showing;
import static unnamed.WindowTestSupport.waitFor;
import static unnamed.WindowTestSupport.writeLog;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.FilterRule;
import com.tortaria.logmx.business.LogAlert;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Alerts through the window: Tools > Alerts of this file, the alert editor, the alerts fired by
 * the lines appended to a followed file, and the options page Alerts.
 */
public class AlertsTest {

    /**
     * Prefix of every line: date, thread, level and logger, followed by the message a test adds.
     */
    private static final String LINE = "2026-12-17 10:00:00,123 [main] INFO  com.example.App - ";
    private static File dir;

    @BeforeClass
    public static void startWindow() throws Exception {
        WindowTestSupport.start();
        dir = writeLog("first.log", LINE + "started").getParentFile();
    }

    /** A script appending its arguments to the file name + ".out". */
    private static File script(String name) throws Exception {
        // The output path is quoted and all arguments are appended as one line, so a later check
        // sees the whole entry passed as %e.
        File script = writeLog(name + ".sh", "#!/bin/sh",
            "echo \"$*\" >> '" + new File(dir, name + ".out") + "'");
        assertTrue(script.setExecutable(true));
        return script;
    }

    private static String output(String name) {
        try {
            File out = new File(dir, name + ".out");
            // A file not yet written reads as empty, which shows the script never ran.
            return out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void append(File log, String message) throws Exception {
        // Each line ends with a newline, so the next append starts a new entry.
        Files.write(log.toPath(), (LINE + message + "\n").getBytes(StandardCharsets.UTF_8),
            StandardOpenOption.APPEND);
    }

    /** An alert running the script with the entry, when the message contains a text. */
    private static LogAlert alert(String name, String contains, File script) {
        LogAlert a = new LogAlert();
        a.name = name;
        a.actions = 4;
        a.program.program = script.getAbsolutePath();
        // With %e the script receives the entry, so its output starts with the line's date, thread
        // and level, as the matching test checks.
        a.program.parameters = "%e";
        a.trigger = new AlertTrigger(new ArrayList<FilterRule>(Collections.singletonList(
            new FilterRule(ExportColumns.MESSAGE, FilterRule.CONTAINS, contains, true))));
        return a;
    }

    /** Activates alerts on a tab as Tools > Alerts of this file does. */
    private static void activate(LogTab tab, LogAlert... alerts) throws Exception {
        onEdt(() -> {
            // Both steps run on the event thread. Starting auto refresh makes the tab follow the
            // file, so appended lines are read and checked against the alerts.
            Collections.addAll(tab.alerts, alerts);
            MainWindow.getInstance().getActionManager().startAutoRefresh(tab, true, 0);
        });
    }

    /** The alert status the tab shows, empty when hidden. */
    private static String alertStatus(LogTab tab) throws Exception {
        return onEdt(() -> {
            StatusPanel panel = tab.infoBar.getStatusPanel();
            // Only the first label of the panel is read, and a hidden panel counts as no status.
            return panel.isVisible() ? components(panel, JLabel.class).get(0).getText() : "";
        });
    }

    @Test
    public void alertAddedInTheDialogIsStoredAndActivatedOnTheTab() throws Exception {
        File log = writeLog("added.log", LINE + "started");
        LogTab tab = open(log);
        File script = script("added");
        ToolsMenu tools = MainWindow.getInstance().getToolsMenu();
        // Opening the menu first lets the test check that the item is enabled before pressing it.
        onEdt(() -> tools.doClick());
        assertTrue(button(tools.getPopupMenu(), "Alerts of this file...").isEnabled());
        press(tools.getPopupMenu(), "Alerts of this file...");
        LogFileAlertsDialog list = showing(LogFileAlertsDialog.class);
        press(list, "Add alert");
        AlertEditorDialog editor = showing(AlertEditorDialog.class);
        onEdt(() -> {
            components(editor, JTextField.class).get(0).setText("Boom alert");
            // the rule typed but not added: Message contains BOOM
            components(editor.triggerPanel, JComboBox.class).get(2).setSelectedIndex(FilterRule.CONTAINS);
            editor.triggerPanel.valueField.setText("BOOM");
        });
        AbstractButton program = button(editor, "External program");
        // closed by its window button, the program editor cancels
        SwingUtilities.invokeLater(program::doClick);
        ProgramAlertEditor closed = showing(ProgramAlertEditor.class);
        onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        // Cancelling leaves the action unticked and the editor closed.
        waitFor(() -> !program.isSelected() && !closed.isShowing(), "program action cancelled");
        SwingUtilities.invokeLater(program::doClick);
        ProgramAlertEditor programEditor = showing(ProgramAlertEditor.class);
        onEdt(() -> {
            programEditor.programField.setText(script.getAbsolutePath());
            components(programEditor, JTextField.class).get(1).setText("%e");
            programEditor.okButton.doClick();
        });
        // OK in the program editor ticks the action and closes the editor.
        waitFor(() -> program.isSelected() && !programEditor.isShowing(), "program action");
        onEdt(() -> button(editor, "OK").doClick());
        waitFor(() -> !editor.isShowing(), "alert editor closed");
        onEdt(() -> list.okButton.doClick());
        // The tab's list is filled only when the list dialog's OK runs, so the test waits for it.
        waitFor(() -> !tab.alerts.isEmpty(), "alert of the tab");

        LogAlert alert = tab.alerts.get(0);
        assertEquals("Boom alert", alert.name);
        // The rule was typed but never added to the list, yet the alert's condition holds it, so
        // OK takes the pending rule.
        assertEquals("Message contains \"BOOM\"", alert.describeCondition());
        assertEquals(script.getAbsolutePath(), alert.program.program);
        assertTrue(AppSettings.logAlerts.contains(alert));
        assertEquals("1 alert active", alertStatus(tab));
        // A non-null tail state shows that activation also started following the file.
        assertNotNull("the tab is followed", tab.tailState);
    }

    @Test
    public void matchingLineRunsTheProgramAndIsListedInTheAlertsWindow() throws Exception {
        File log = writeLog("match.log", LINE + "started");
        LogTab tab = open(log);
        // Taken before any alert fires, so its table exists to receive the new row.
        AlertsWindow window = onEdt(AlertsWindow::getInstance);
        activate(tab, alert("Match alert", "BOOM", script("match")));
        append(log, "calm, then BOOM");

        waitFor(() -> output("match").contains("BOOM"), "program run");
        // The script received the whole entry, so its output begins with the appended line's date,
        // thread and level.
        assertTrue(output("match").startsWith("2026-12-17 10:00:00,123 [main] INFO"));
        JTable table = components(window.getContentPane(), JTable.class).get(0);
        // A one-element array because the lambda cannot assign a local. The search starts from the
        // bottom, so it stops on the last row naming the alert.
        int[] row = {-1};
        waitFor(() -> {
            for (row[0] = table.getRowCount() - 1; row[0] >= 0; row[0]--) {
                if ("Match alert".equals(table.getValueAt(row[0], 1))) {
                    return true;
                }
            }
            return false;
        }, "alerts window row");
        // Column 2 holds the log's path, and column 4 the state of the action run.
        assertEquals(log.getAbsolutePath(), table.getValueAt(row[0], 2));
        assertEquals("Done", table.getValueAt(row[0], 4));
    }

    @Test
    public void lineNotMatchingTheTriggerStaysSilent() throws Exception {
        File log = writeLog("silent.log", LINE + "started");
        LogTab tab = open(log);
        // The witness fires on any entry. Its record in the alert log shows the new line was
        // checked before the silent alert's absence is asserted.
        LogAlert witness = alert("Witness", "", script("witness"));
        witness.anyEntry = true;
        activate(tab, alert("Silent alert", "BOOM", script("silent")), witness);
        append(log, "all is well");

        waitFor(() -> {
            for (AlertLog.Record r : AlertLog.getInstance().getRecords()) {
                if (r.alert.equals("Witness")) {
                    return true;
                }
            }
            return false;
        }, "the witness alert on the new entry");
        // A short extra wait for a program run that might still be under way.
        Thread.sleep(300);
        assertEquals("", output("silent"));
        for (AlertLog.Record r : AlertLog.getInstance().getRecords()) {
            assertFalse(r.alert.equals("Silent alert"));
        }
    }

    @Test
    public void testButtonRunsTheActionsWhileTheTriggerIsInvalid() throws Exception {
        File script = script("test");
        LogAlert alert = alert("Tested", "x", script);
        // Opened directly with the alert, not through the list dialog; invokeLater because
        // showDialog blocks until the dialog closes.
        SwingUtilities.invokeLater(() -> new AlertEditorDialog(null, alert, null).showDialog());
        AlertEditorDialog editor = showing(AlertEditorDialog.class);
        onEdt(() -> {
            // Date is at least "yesterday": not a date, so the trigger can't be built
            components(editor.triggerPanel, JComboBox.class).get(1).setSelectedItem(ExportColumns.DATE);
            components(editor.triggerPanel, JComboBox.class).get(2).setSelectedIndex(FilterRule.AT_LEAST);
            editor.triggerPanel.valueField.setText("yesterday");
        });
        // The test button must still run the program, with a test message as entry, even though
        // the trigger can't be built.
        press(editor, "Test action(s) now");
        waitFor(() -> output("test").contains("Test message"), "program run by Test");
        onEdt(() -> button(editor, "Cancel").doClick());
    }

    @Test
    public void alertDeletedInTheOptionsLeavesTheSettingsAndTheTab() throws Exception {
        File log = writeLog("deleted.log", LINE + "started");
        LogTab tab = open(log);
        LogAlert alert = alert("Deleted alert", "x", script("deleted"));
        AppSettings.logAlerts.add(alert);
        activate(tab, alert);
        // The status is set as if the tab showed one alert, so the empty status at the end shows
        // the deletion cleared it.
        onEdt(() -> tab.infoBar.getStatusPanel().setAlertCount(1));
        // The options dialog is modal, so it is shown later and this thread stays free to drive
        // it.
        SwingUtilities.invokeLater(() -> new OptionsDialog(MainWindow.getInstance()).setVisible(true));
        OptionsDialog options = showing(OptionsDialog.class);
        onEdt(() -> {
            AlertTable table = components(options, AlertTable.class).get(0);
            // Selects the row of this exact alert before Delete; OK then applies the deletion.
            int row = table.getAlerts().indexOf(alert);
            table.setRowSelectionInterval(row, row);
            button(components(options, AlertsPanel.class).get(0), "Delete").doClick();
            button(options, "OK").doClick();
        });
        // onEdt has waited for the OK click, so the settings, the tab's list and its status
        // already reflect the deletion.
        assertFalse(AppSettings.logAlerts.contains(alert));
        assertTrue(tab.alerts.isEmpty());
        assertEquals("", alertStatus(tab));
    }
}
