package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.FilterRule;
import com.tortaria.logmx.business.LogAlert;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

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

    private static final String LINE = "2026-12-17 10:00:00,123 [main] INFO  com.example.App - ";
    private static File dir;

    @BeforeClass
    public static void startWindow() throws Exception {
        WindowTestSupport.start();
        dir = WindowTestSupport.writeLog("first.log", LINE + "started").getParentFile();
    }

    /** A script appending its arguments to the file name + ".out". */
    private static File script(String name) throws Exception {
        File script = WindowTestSupport.writeLog(name + ".sh", "#!/bin/sh",
            "echo \"$*\" >> '" + new File(dir, name + ".out") + "'");
        assertTrue(script.setExecutable(true));
        return script;
    }

    private static String output(String name) {
        try {
            File out = new File(dir, name + ".out");
            return out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void append(File log, String message) throws Exception {
        Files.write(log.toPath(), (LINE + message + "\n").getBytes(StandardCharsets.UTF_8),
            StandardOpenOption.APPEND);
    }

    /** An alert running the script with the entry, when the message contains a text. */
    private static LogAlert alert(String name, String contains, File script) {
        LogAlert a = new LogAlert();
        a.name = name;
        a.actions = 4;
        a.program.program = script.getAbsolutePath();
        a.program.parameters = "%e";
        a.trigger = new AlertTrigger(new ArrayList<FilterRule>(Collections.singletonList(
            new FilterRule(ExportColumns.MESSAGE, FilterRule.CONTAINS, contains, true))));
        return a;
    }

    /** Activates alerts on a tab as Tools > Alerts of this file does. */
    private static void activate(LogTab tab, LogAlert... alerts) throws Exception {
        WindowTestSupport.onEdt(() -> {
            Collections.addAll(tab.alerts, alerts);
            MainWindow.getInstance().getActionManager().startAutoRefresh(tab, true, 0);
        });
    }

    /** Waits for the showing window of that class. */
    @SuppressWarnings("unchecked")
    private static <T extends Window> T showing(Class<T> type) throws Exception {
        List<Window> found = new ArrayList<Window>();
        WindowTestSupport.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.add(w);
                    return true;
                }
            }
            return false;
        }, type.getSimpleName());
        return (T)found.get(0);
    }

    /** The components of a type in a container, in layout order, that pass a test. */
    private static <T extends Component> List<T> find(Container c, Class<T> type, Predicate<T> test) {
        List<T> list = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                list.add(type.cast(child));
            }
            if (child instanceof Container) {
                list.addAll(find((Container)child, type, test));
            }
        }
        return list;
    }

    /** The alert status the tab shows, empty when hidden. */
    private static String alertStatus(LogTab tab) throws Exception {
        return WindowTestSupport.onEdt(() -> {
            StatusPanel panel = tab.infoBar.getStatusPanel();
            return panel.isVisible() ? find(panel, JLabel.class, l -> true).get(0).getText() : "";
        });
    }

    private static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()) || text.equals(b.getToolTipText())).get(0);
    }

    /** Clicks later on the event thread, since the click may open a modal dialog. */
    private static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    @Test
    public void alertAddedInTheDialogIsStoredAndActivatedOnTheTab() throws Exception {
        File log = WindowTestSupport.writeLog("added.log", LINE + "started");
        LogTab tab = WindowTestSupport.open(log);
        File script = script("added");
        HelpMenuBar tools = MainWindow.getInstance().getHelpMenu();
        WindowTestSupport.onEdt(() -> tools.doClick());
        AbstractButton item = button(tools.getPopupMenu(), "Alerts of this file...");
        assertTrue(item.isEnabled());
        click(item);
        LogFileAlertsDialog list = showing(LogFileAlertsDialog.class);
        click(button(list, "Add alert"));
        AlertEditorDialog editor = showing(AlertEditorDialog.class);
        WindowTestSupport.onEdt(() -> {
            find(editor, JTextField.class, f -> true).get(0).setText("Boom alert");
            // the rule typed but not added: Message contains BOOM
            find(editor.triggerPanel, JComboBox.class, f -> true).get(2).setSelectedIndex(FilterRule.CONTAINS);
            editor.triggerPanel.valueField.setText("BOOM");
        });
        AbstractButton program = button(editor, "External program");
        click(program);
        ProgramAlertEditor programEditor = showing(ProgramAlertEditor.class);
        WindowTestSupport.onEdt(() -> {
            programEditor.programField.setText(script.getAbsolutePath());
            find(programEditor, JTextField.class, f -> true).get(1).setText("%e");
            programEditor.okButton.doClick();
        });
        WindowTestSupport.waitFor(() -> program.isSelected() && !programEditor.isShowing(), "program action");
        WindowTestSupport.onEdt(() -> button(editor, "OK").doClick());
        WindowTestSupport.waitFor(() -> !editor.isShowing(), "alert editor closed");
        WindowTestSupport.onEdt(() -> list.okButton.doClick());
        WindowTestSupport.waitFor(() -> !tab.alerts.isEmpty(), "alert of the tab");

        LogAlert alert = tab.alerts.get(0);
        assertEquals("Boom alert", alert.name);
        assertEquals("Message contains \"BOOM\"", alert.describeCondition());
        assertEquals(script.getAbsolutePath(), alert.program.program);
        assertTrue(AppSettings.logAlerts.contains(alert));
        assertEquals("1 alert active", alertStatus(tab));
        assertNotNull("the tab is followed", tab.tailState);
    }

    @Test
    public void matchingLineRunsTheProgramAndIsListedInTheAlertsWindow() throws Exception {
        File log = WindowTestSupport.writeLog("match.log", LINE + "started");
        LogTab tab = WindowTestSupport.open(log);
        AlertsWindow window = WindowTestSupport.onEdt(AlertsWindow::getInstance);
        activate(tab, alert("Match alert", "BOOM", script("match")));
        append(log, "calm, then BOOM");

        WindowTestSupport.waitFor(() -> output("match").contains("BOOM"), "program run");
        assertTrue(output("match").startsWith("2026-12-17 10:00:00,123 [main] INFO"));
        JTable table = find(window.getContentPane(), JTable.class, t -> true).get(0);
        int[] row = {-1};
        WindowTestSupport.waitFor(() -> {
            for (row[0] = table.getRowCount() - 1; row[0] >= 0; row[0]--) {
                if ("Match alert".equals(table.getValueAt(row[0], 1))) {
                    return true;
                }
            }
            return false;
        }, "alerts window row");
        assertEquals(log.getAbsolutePath(), table.getValueAt(row[0], 2));
        assertEquals("Done", table.getValueAt(row[0], 4));
    }

    @Test
    public void lineNotMatchingTheTriggerStaysSilent() throws Exception {
        File log = WindowTestSupport.writeLog("silent.log", LINE + "started");
        LogTab tab = WindowTestSupport.open(log);
        LogAlert witness = alert("Witness", "", script("witness"));
        witness.anyEntry = true;
        activate(tab, alert("Silent alert", "BOOM", script("silent")), witness);
        append(log, "all is well");

        WindowTestSupport.waitFor(() -> {
            for (AlertLog.Record r : AlertLog.getInstance().getRecords()) {
                if (r.alert.equals("Witness")) {
                    return true;
                }
            }
            return false;
        }, "the witness alert on the new entry");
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
        SwingUtilities.invokeLater(() -> new AlertEditorDialog(null, alert, null).showDialog());
        AlertEditorDialog editor = showing(AlertEditorDialog.class);
        WindowTestSupport.onEdt(() -> {
            // Date is at least "yesterday": not a date, so the trigger can't be built
            find(editor.triggerPanel, JComboBox.class, f -> true).get(1).setSelectedItem(ExportColumns.DATE);
            find(editor.triggerPanel, JComboBox.class, f -> true).get(2).setSelectedIndex(FilterRule.AT_LEAST);
            editor.triggerPanel.valueField.setText("yesterday");
        });
        click(button(editor, "Test action(s) now"));
        WindowTestSupport.waitFor(() -> output("test").contains("Test message"), "program run by Test");
        WindowTestSupport.onEdt(() -> button(editor, "Cancel").doClick());
    }

    @Test
    public void alertDeletedInTheOptionsLeavesTheSettingsAndTheTab() throws Exception {
        File log = WindowTestSupport.writeLog("deleted.log", LINE + "started");
        LogTab tab = WindowTestSupport.open(log);
        LogAlert alert = alert("Deleted alert", "x", script("deleted"));
        AppSettings.logAlerts.add(alert);
        activate(tab, alert);
        WindowTestSupport.onEdt(() -> tab.infoBar.getStatusPanel().setAlertCount(1));
        SwingUtilities.invokeLater(() -> new OptionsDialog(MainWindow.getInstance()).setVisible(true));
        OptionsDialog options = showing(OptionsDialog.class);
        WindowTestSupport.onEdt(() -> {
            AlertTable table = find(options, AlertTable.class, t -> true).get(0);
            int row = table.getAlerts().indexOf(alert);
            table.setRowSelectionInterval(row, row);
            button(find(options, AlertsPanel.class, p -> true).get(0), "Delete").doClick();
            button(options, "OK").doClick();
        });
        assertFalse(AppSettings.logAlerts.contains(alert));
        assertTrue(tab.alerts.isEmpty());
        assertEquals("", alertStatus(tab));
    }
}
