/*
 * Opens three logs, right-clicks the middle tab and picks Close other tabs from its popup menu,
 * then checks that only that tab remains.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.WindowTestSupport.onEdt;
import static unnamed.WindowTestSupport.waitFor;
import static unnamed.WindowTestSupport.waitForTab;
import static unnamed.WindowTestSupport.writeLog;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

/** The right-click menu of a tab. */
public class TabBarTest {

    @Test
    public void closeOtherTabsKeepsTheClickedOne() throws Exception {
        String line = "2026-12-17 10:00:00,000 [main] INFO  com.example.App - ";
        File[] files = {writeLog("x.log", line + "x"), writeLog("y.log", line + "y"), writeLog("z.log", line + "z")};
        MainWindow w = WindowTestSupport.start(files[0].getPath(), files[1].getPath(), files[2].getPath());
        // The loop then waits for all three tabs, so the bar holds each of them before the click.
        LogTab y = waitForTab(files[1].getPath());
        for (File f : files) {
            waitForTab(f.getPath());
        }
        onEdt(() -> {
            TabBar bar = w.getTabBar();
            Rectangle r = bar.getBoundsAt(1);
            // Index 1 is the tab of y.log; the press lands at its centre with button 3 and the
            // popup-trigger flag set.
            bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
                r.x + r.width / 2, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
            // Once the popup opens, it is the first element of the selected path, and its items
            // are searched by text.
            for (Object item : MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()) {
                if ("Close other tabs".equals(((JMenuItem)item).getText())) {
                    ((JMenuItem)item).doClick();
                }
            }
        });
        // Polls until one tab remains before comparing the list with the tab of y.log.
        waitFor(() -> w.getNonNullTabs().size() == 1, "one tab left");
        assertEquals(Arrays.asList(y), w.getNonNullTabs());
    }
}
