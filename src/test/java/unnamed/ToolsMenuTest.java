package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.AppSettings;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tools menu: elapsed time between the selected entries, and the correlation dialog that ends in
 * the licence message.
 */
public class ToolsMenuTest {

    private static LogTab tab;

    @BeforeClass
    public static void startWindow() throws Exception {
        File log = WindowTestSupport.writeLog("tools.log",
            "2026-12-17 10:00:00,123 [main] INFO  com.example.App - started",
            "2026-12-17 10:00:30,000 [main] INFO  com.example.App - working",
            "2026-12-17 10:01:05,123 [main] WARN  com.example.App - done");
        WindowTestSupport.start(log.getAbsolutePath());
        tab = WindowTestSupport.waitForTab(log.getAbsolutePath());
    }

    @Test
    public void twoSelectedEntriesShowTheTimeBetweenThem() throws Exception {
        WindowTestSupport.onEdt(() -> {
            tab.logTable.setRowSelectionInterval(0, 0);
            tab.logTable.addRowSelectionInterval(2, 2);
        });
        click("Elapsed time between entries");
        JOptionPane message = waitForMessage();
        WindowTestSupport.onEdt(() -> SwingUtilities.getWindowAncestor(message).dispose());
        assertEquals("<HTML>Elapsed time between entries: <BR><B>0 day(s), 0h 1m 5s 0ms</B></HTML>",
            message.getMessage());
    }

    @Test
    public void correlationKeepsTheTypedSettingsThenRefusesWithTheLicenceMessage() throws Exception {
        int groupSize = AppSettings.correlationSettings.maxGroupSize;
        click("Correlate...");
        CorrelateDialog dialog = waitForCorrelateDialog();
        WindowTestSupport.onEdt(() -> {
            dialog.maxTimeField.setText("2500");
            // not a valid group size: the previous one stays
            dialog.maxGroupSizeField.setText("-3");
            dialog.getRootPane().getDefaultButton().doClick();
        });
        JOptionPane message = waitForMessage();
        WindowTestSupport.onEdt(() -> SwingUtilities.getWindowAncestor(message).dispose());
        assertTrue(String.valueOf(message.getMessage()).contains("A license is required"));
        assertEquals(2500, AppSettings.correlationSettings.maxTime);
        assertEquals(groupSize, AppSettings.correlationSettings.maxGroupSize);
    }

    @Test
    public void escapeCancelsTheCorrelationWithoutMessage() throws Exception {
        Object before = AppSettings.correlationSettings;
        AtomicBoolean done = click("Correlate...");
        CorrelateDialog dialog = waitForCorrelateDialog();
        WindowTestSupport.onEdt(() -> {
            JRootPane root = dialog.getRootPane();
            Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            root.getActionMap().get(key).actionPerformed(null);
        });
        WindowTestSupport.waitFor(done::get, "correlation cancelled");
        assertFalse(dialog.isShowing());
        assertNull(findMessage());
        assertSame(before, AppSettings.correlationSettings);
    }

    /** Opens the Tools menu, checks the item is enabled and clicks it later on the EDT. */
    private static AtomicBoolean click(String text) throws Exception {
        HelpMenuBar menu = MainWindow.getInstance().getHelpMenu();
        JMenuItem item = WindowTestSupport.onEdt(() -> {
            menu.setSelected(true);
            menu.setSelected(false);
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
                    return menu.getItem(i);
                }
            }
            return null;
        });
        assertTrue(text, item.isEnabled());
        AtomicBoolean done = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> {
            item.doClick();
            done.set(true);
        });
        return done;
    }

    private static CorrelateDialog waitForCorrelateDialog() throws Exception {
        WindowTestSupport.waitFor(() -> findCorrelateDialog() != null, "correlate dialog");
        return findCorrelateDialog();
    }

    private static JOptionPane waitForMessage() throws Exception {
        WindowTestSupport.waitFor(() -> findMessage() != null, "message dialog");
        return findMessage();
    }

    private static JOptionPane findMessage() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()
                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
            }
        }
        return null;
    }

    private static CorrelateDialog findCorrelateDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof CorrelateDialog && w.isShowing()) {
                return (CorrelateDialog) w;
            }
        }
        return null;
    }
}
