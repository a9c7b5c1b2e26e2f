/*
 * Starts the main window once with two log files on its command line, then checks through its tabs
 * and Swing components how loaded entries, level checkboxes, reloads, growing files and load
 * cancelling show up. Tests that need more files write and open their own, so the set of open tabs
 * grows as tests run, and tabs are found by path rather than by position. Waits poll tab state
 * such as filtered, entries and busy, while reads of Swing components go through onEdt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.button;
import static unnamed.WindowTestSupport.onEdt;
import static unnamed.WindowTestSupport.open;
import static unnamed.WindowTestSupport.optionPane;
import static unnamed.WindowTestSupport.press;
import static unnamed.WindowTestSupport.waitFor;
import static unnamed.WindowTestSupport.waitForTab;
import static unnamed.WindowTestSupport.writeLog;

import com.tortaria.logmx.business.LogEntry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main window as LogMX starts it with files on its command line. */
public class MainWindowTest {

    /**
     * Written once in setup and shared: its three entries, one of them spanning two lines, are
     * checked by several tests.
     */
    private static File first;
    private static File second;

    @BeforeClass
    public static void startWithTwoFiles() throws Exception {
        // The bare exception line has no timestamp, so it is expected to join the entry before it,
        // after a newline.
        first = writeLog("first.log", line(0, "main", "INFO", "started"),
            line(1, "main", "ERROR", "failed"), "java.io.IOException: disk", line(2, "job", "INFO", "done"));
        second = writeLog("second.log", line(3, "main", "WARN", "low memory"));
        WindowTestSupport.start(first.getPath(), second.getPath());
    }

    @Test
    public void commandLineFilesOpenInTheirOwnTabs() throws Exception {
        LogTab a = waitForTab(first.getPath());
        LogTab b = waitForTab(second.getPath());
        assertNotSame(a, b);
        // Three entries from four lines shows the exception line was merged into the second
        // entry's message.
        assertEquals(Arrays.asList("started", "failed\njava.io.IOException: disk", "done"), messages(a.filtered));
        assertEquals(Arrays.asList("low memory"), messages(b.filtered));
        assertEquals(3, (int)onEdt(() -> a.logTable.getRowCount()));
    }

    @Test
    public void untickingALevelHidesItsEntries() throws Exception {
        LogTab tab = select(first);
        // The checkbox labelled INFO in the entry list; each click toggles that level.
        AbstractButton info = onEdt(() -> button(MainWindow.getInstance().getEntryList(), "INFO"));
        onEdt(() -> info.doClick());
        // Two of the three entries of first.log are INFO, so one is left.
        waitFor(() -> tab.filtered.size() == 1, "INFO entries hidden");
        assertEquals(Arrays.asList("failed\njava.io.IOException: disk"), messages(tab.filtered));
        // Clicked again to restore the level, so later tests see all three entries.
        onEdt(() -> info.doClick());
        waitFor(() -> tab.filtered.size() == 3, "INFO entries shown again");
    }

    @Test
    public void reloadingADeletedFileClosesItsTabOnYes() throws Exception {
        File gone = writeLog("gone.log", line(4, "main", "INFO", "soon gone"));
        LogTab tab = open(gone);
        select(gone);
        assertTrue(gone.delete());
        // Queued rather than run with onEdt: the reload waits in a modal dialog on the event
        // thread, and this thread must stay free to press its Yes button.
        SwingUtilities.invokeLater(() -> MainWindow.getInstance().refreshCurrent());
        // The Yes button is found by the look and feel's own label, so the test works whatever
        // that label says.
        press(optionPane(), UIManager.getString("OptionPane.yesButtonText"));
        waitFor(() -> !MainWindow.getInstance().getNonNullTabs().contains(tab), "tab closed");
    }

    @Test
    public void appendedLinesShowAsNewEntries() throws Exception {
        File growing = writeLog("growing.log", line(5, "main", "INFO", "first"));
        LogTab tab = open(growing);
        Thread.sleep(1000); // the file watch takes the file's size and date on its first poll
        Files.write(growing.toPath(), Arrays.asList(line(6, "main", "ERROR", "appended"), "more text",
            line(7, "main", "INFO", "last")), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        // Three entries from four appended-to lines: more text joins the appended ERROR entry.
        waitFor(() -> tab.filtered.size() == 3, "appended entries");
        assertEquals(Arrays.asList("first", "appended\nmore text", "last"), messages(tab.filtered));
        assertEquals(3, (int)onEdt(() -> tab.logTable.getRowCount()));
        // the text view shows them too
        waitFor(() -> tab.logView.getText().contains("com.example.App - last"), "appended text");
    }

    @Test
    public void stopLoadStopsTheTabBeingLoadedWhileAnotherIsShown() throws Exception {
        LogTab shown = waitForTab(first.getPath());
        // Six hundred thousand lines so the load is still running when the stop button is clicked.
        String[] lines = new String[600000];
        for (int i = 0; i < lines.length; i++) {
            // i % 10 keeps the second between 0 and 9, the only values line can build.
            lines[i] = line(i % 10, "main", "INFO", "entry " + i);
        }
        File big = writeLog("big.log", lines);
        MainWindow w = MainWindow.getInstance();
        // openFile returns while the load goes on, so the wait below can watch the new tab.
        onEdt(() -> w.openFile(big.getAbsolutePath()));
        AtomicReference<LogTab> loading = new AtomicReference<LogTab>();
        waitFor(() -> {
            for (LogTab t : w.getNonNullTabs()) {
                // A tab counts as loading once it is busy, holds this path and the progress bar
                // has moved, so the stop falls in the middle of the load.
                if (t.busy && big.getAbsolutePath().equals(t.fileName) && w.loadProgress.getPercent() > 0) {
                    loading.set(t);
                }
            }
            return loading.get() != null;
        }, "load started");
        AbstractButton stop = onEdt(() -> {
            // Another tab is selected first, so the test shows that stopping reaches the tab being
            // loaded, not the one shown.
            w.selectTab(shown.getIndex());
            return button(w.getContentPane(), "Stop load / Quit LogMX");
        });
        // stop only while loading: otherwise the button quits
        assertTrue(onEdt(() -> w.isLoading() && clicked(stop)));
        JOptionPane message = optionPane();
        assertEquals("Load cancelled, file partially loaded.", message.getMessage());
        press(message, UIManager.getString("OptionPane.okButtonText"));
        waitFor(() -> !loading.get().busy, "load stopped");
        // Fewer entries than lines shows the load stopped early; the failure message carries the
        // count.
        assertTrue(loading.get().entries.size() + " entries", loading.get().entries.size() < lines.length);
    }

    /**
     * Wraps doClick as a boolean so it can follow the isLoading check in one && expression and run
     * only when that check is true.
     */
    private static boolean clicked(AbstractButton button) {
        button.doClick();
        return true;
    }

    private static String line(int second, String thread, String level, String message) {
        // second must be 0 to 9; a larger value would give a three-digit seconds field.
        return "2026-12-17 10:00:0" + second + ",123 [" + thread + "] " + level + " com.example.App - " + message;
    }

    private static List<String> messages(List<LogEntry> entries) {
        List<String> m = new ArrayList<String>();
        for (LogEntry e : entries) {
            m.add(e.getMessage());
        }
        return m;
    }

    /**
     * Waits for the file's tab and makes it the selected one, returning that tab.
     */
    private static LogTab select(File file) throws Exception {
        LogTab tab = waitForTab(file.getPath());
        onEdt(() -> MainWindow.getInstance().selectTab(tab.getIndex()));
        return tab;
    }
}
