package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tools menu: elapsed time between the selected entries.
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
}
