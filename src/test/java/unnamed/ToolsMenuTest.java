/*
 * Opens one log of three entries once for the class and drives the Tools menu: the elapsed-time
 * command on two selected rows, and the correlation dialog either confirmed or cancelled. Each
 * test reads the message pane it waited for, then disposes that window on the event thread so the
 * next test finds no leftover dialog. The correlation tests read the shared settings object to see
 * what confirming stores and that cancelling replaces nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.clickMenu;
import static unnamed.WindowTestSupport.components;
import static unnamed.WindowTestSupport.onEdt;
import static unnamed.WindowTestSupport.optionPane;
import static unnamed.WindowTestSupport.showing;

import com.tortaria.logmx.AppSettings;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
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

    /**
     * Shared by every test and set once by startWindow.
     */
    private static LogTab tab;

    @BeforeClass
    public static void startWindow() throws Exception {
        // The first and last timestamps, 10:00:00,123 and 10:01:05,123, are 65 seconds apart,
        // shown as 1m 5s 0ms.
        File log = WindowTestSupport.writeLog("tools.log",
            "2026-12-17 10:00:00,123 [main] INFO  com.example.App - started",
            "2026-12-17 10:00:30,000 [main] INFO  com.example.App - working",
            "2026-12-17 10:01:05,123 [main] WARN  com.example.App - done");
        WindowTestSupport.start(log.getAbsolutePath());
        tab = WindowTestSupport.waitForTab(log.getAbsolutePath());
    }

    @Test
    public void twoSelectedEntriesShowTheTimeBetweenThem() throws Exception {
        onEdt(() -> {
            // Selects rows 0 and 2 but not row 1, so the time is measured between the first and
            // last entries.
            tab.logTable.setRowSelectionInterval(0, 0);
            tab.logTable.addRowSelectionInterval(2, 2);
        });
        clickMenu("Tools", "Elapsed time between entries");
        JOptionPane message = optionPane();
        // The message stays readable after disposing, which only closes its window.
        onEdt(() -> SwingUtilities.getWindowAncestor(message).dispose());
        assertEquals("<HTML>Elapsed time between entries: <BR><B>0 day(s), 0h 1m 5s 0ms</B></HTML>",
            message.getMessage());
    }

    @Test
    public void correlationKeepsTheTypedSettingsThenRefusesWithTheLicenceMessage() throws Exception {
        // Kept before the dialog opens so the rejected size can be compared with it.
        int groupSize = AppSettings.correlationSettings.maxGroupSize;
        clickMenu("Tools", "Correlate...");
        CorrelateDialog dialog = showing(CorrelateDialog.class);
        onEdt(() -> {
            dialog.maxTimeField.setText("2500");
            // not a valid group size: the previous one stays
            dialog.maxGroupSizeField.setText("-3");
            // The default button confirms the dialog as Enter would.
            dialog.getRootPane().getDefaultButton().doClick();
        });
        JOptionPane message = optionPane();
        onEdt(() -> SwingUtilities.getWindowAncestor(message).dispose());
        assertTrue(String.valueOf(message.getMessage()).contains("A license is required"));
        assertEquals(2500, AppSettings.correlationSettings.maxTime);
        assertEquals(groupSize, AppSettings.correlationSettings.maxGroupSize);
    }

    @Test
    public void escapeCancelsTheCorrelationWithoutMessage() throws Exception {
        Object before = AppSettings.correlationSettings;
        clickMenu("Tools", "Correlate...");
        CorrelateDialog dialog = showing(CorrelateDialog.class);
        onEdt(() -> {
            JRootPane root = dialog.getRootPane();
            Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            // Runs the action bound to Escape in the root pane directly, as pressing the key
            // would.
            root.getActionMap().get(key).actionPerformed(null);
        });
        // the click of the menu item has returned once the next event runs
        onEdt(() -> { });
        assertFalse(dialog.isShowing());
        for (Window w : Window.getWindows()) {
            assertFalse("message shown", w.isShowing() && !components(w, JOptionPane.class).isEmpty());
        }
        // Cancelling leaves the very same settings object in place, not merely equal values.
        assertSame(before, AppSettings.correlationSettings);
    }
}
