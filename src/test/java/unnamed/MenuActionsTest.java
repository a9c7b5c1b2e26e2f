/*
 * Opens two small logs and clicks menu items by their labels, reading results from the selected
 * rows of tab a, the system clipboard, the bookmarks in the settings, the title bar and
 * option-pane messages. Tab a alternates INFO and ERROR entries so that searches and marks have
 * rows to jump between, and the two files' times interleave so that a merge by date has one
 * expected order. Tests share one window, so most of them reselect a row of tab a before acting
 * rather than rely on the tab and selection left by the previous test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.clickMenu;
import static unnamed.WindowTestSupport.components;
import static unnamed.WindowTestSupport.onEdt;
import static unnamed.WindowTestSupport.press;
import static unnamed.WindowTestSupport.showing;
import static unnamed.WindowTestSupport.waitFor;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogEntry;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Edit, Bookmarks, Help and Tools menu items on two open log files, clicked as a user would.
 */
public class MenuActionsTest {

    /**
     * Shared window; a and b are the tabs of the two files and are set once in setup.
     */
    private static MainWindow w;
    private static LogTab a;
    private static LogTab b;

    private static String line(int second, String thread, String level, String msg) {
        // Two-digit seconds and a level padded to five characters, so both files' entries share
        // one layout.
        return String.format("2026-12-17 10:00:%02d,000 [%s] %-5s com.example.App - %s", second, thread, level, msg);
    }

    @BeforeClass
    public static void startWindow() throws Exception {
        // Even seconds here and odd seconds in b.log, so a merge by date alternates the files;
        // rows 1 and 3 contain disk.
        File fa = WindowTestSupport.writeLog("a.log", line(0, "main", "INFO", "a0 start"),
            line(2, "main", "ERROR", "a1 disk full"), line(4, "main", "INFO", "a2 working"),
            line(6, "main", "ERROR", "a3 disk full again"));
        File fb = WindowTestSupport.writeLog("b.log", line(1, "io", "INFO", "b0 open"),
            line(3, "io", "WARN", "b1 slow"), line(5, "io", "INFO", "b2 closed"));
        w = WindowTestSupport.start(fa.getPath(), fb.getPath());
        a = WindowTestSupport.waitForTab(fa.getPath());
        b = WindowTestSupport.waitForTab(fb.getPath());
    }

    /** Shows tab a with only row {@code row} selected. */
    private static void select(int row) throws Exception {
        onEdt(() -> {
            // The tab is switched only when another one is current; the row selection is set
            // either way.
            if (w.getCurrentTab() != a) {
                w.selectTab(a.getIndex());
            }
            // Setting a one-row interval clears any other selected rows.
            a.logTable.setRowSelectionInterval(row, row);
        });
    }

    private static int selectedRow() throws Exception {
        return onEdt(() -> a.logTable.getSelectedRow());
    }

    @Test
    public void findNextAndPreviousSelectMatchesAndWrap() throws Exception {
        select(0);
        onEdt(() -> w.showSearchDialog());
        FindDialog find = FindDialog.getInstance();
        // The first text field of the find dialog is used as the search text.
        onEdt(() -> components(find.getContentPane(), JTextField.class).get(0).setText("disk"));
        press(find.getContentPane(), "Find next");
        // searchState is set once the search has run, so the selection can be checked after it.
        waitFor(() -> a.searchState != null, "search");
        onEdt(() -> find.setVisible(false));
        // From row 0, the next entry containing disk is row 1.
        assertEquals(1, selectedRow());
        clickMenu("Edit", "Find next");
        assertEquals(3, selectedRow());
        clickMenu("Edit", "Find next");
        // After the last match at row 3, Find next starts again from the top.
        assertEquals("wrapped to the first match", 1, selectedRow());
        clickMenu("Edit", "Find previous");
        assertEquals("wrapped to the last match", 3, selectedRow());
    }

    @Test
    public void nextAndPreviousMarkMoveBetweenMarkedEntriesAndWrap() throws Exception {
        select(0);
        // Marking toggles, so the same item clicked twice on a row would unmark it.
        clickMenu("Edit", "Mark/unmark this entry");
        select(2);
        clickMenu("Edit", "Mark/unmark this entry");
        assertTrue(onEdt(() -> a.filtered.get(0).isMarked() && a.filtered.get(2).isMarked()));
        select(1);
        // Row 1 lies between the marks on rows 0 and 2.
        clickMenu("Edit", "Go to next mark");
        assertEquals(2, selectedRow());
        clickMenu("Edit", "Go to next mark");
        assertEquals("wrapped to the first mark", 0, selectedRow());
        clickMenu("Edit", "Go to previous mark");
        assertEquals("wrapped to the last mark", 2, selectedRow());
    }

    @Test
    public void copyPutsSelectedEntriesOnClipboard() throws Exception {
        select(1);
        // Adds row 2 to the selected row 1, so two entries are copied.
        onEdt(() -> a.logTable.addRowSelectionInterval(2, 2));
        clickMenu("Edit", "Copy");
        String text = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(text, text.contains("a1 disk full") && text.contains("a2 working"));
        // Rows 0 and 3 were not selected and must not reach the clipboard.
        assertTrue(text, !text.contains("a0") && !text.contains("a3"));
    }

    @Test
    public void bookmarkedFileIsListedAndStarred() throws Exception {
        select(0);
        clickMenu("Bookmarks", "Bookmark file");
        List<String> paths = new ArrayList<String>();
        for (Bookmark bm : AppSettings.bookmarks) {
            paths.add(bm.getPath());
        }
        // The bookmark is compared with the manager's current URL rather than the path given on
        // the command line.
        assertTrue(paths.toString(), paths.contains(a.manager.getCurrentURL()));
        boolean starred = false;
        for (JLabel label : components(w.getTitleBar(), JLabel.class)) {
            // Any label in the title bar holding the star character counts as the bookmark sign.
            starred |= label.getText().contains("\u2605");
        }
        assertTrue("star in the title bar", starred);
    }

    /** The message of Help > Check for updates against a stand-in server serving this version. */
    private static String checkUpdates(String latest) throws Exception {
        // A free port is found by binding port 0 and closing the socket at once, so the server
        // process can bind that port.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Process server = new ProcessBuilder("python3", "stubs/version-server.py", "" + port, latest)
            .redirectErrorStream(true).start();
        try {
            // Blocks until the process writes its first byte, taken as the sign that the server is
            // listening.
            server.getInputStream().read();
            // Points the update check at the local server, on the path it answers.
            AppSettings.updateUrl = "http://localhost:" + port + "/logmx/version.txt";
            clickMenu("Help", "Check for updates");
            JDialog d = showing("LogMX");
            // Prefixing an empty string turns the option pane's message, whatever its type, into
            // text.
            String msg = "" + components(d.getContentPane(), JOptionPane.class).get(0).getMessage();
            onEdt(d::dispose);
            return msg;
        } finally {
            server.destroy();
        }
    }

    @Test
    public void updateCheckReportsNewerAndSameVersion() throws Exception {
        // The first call serves a later version, the second the one the test expects to be
        // running.
        String newer = checkUpdates("3.1.0");
        assertTrue(newer, newer.contains("new version") && newer.contains("3.1.0"));
        String same = checkUpdates("3.0.2");
        assertTrue(same, same.contains("up to date"));
    }

    @Test
    public void interlacedMergeGivesOneTabInTimeOrderWithTheParserOfEachEntry() throws Exception {
        // The merge tab is expected after the tabs already open, so its index equals the old tab
        // count.
        int before = w.getNonNullTabs().size();
        clickMenu("Tools", "Merge open files...");
        JDialog d = showing("Merge open files");
        press(d.getContentPane(), "Interlace entries by date");
        press(d.getContentPane(), "Merge");
        // Waits for a new tab and for loading to end, so the merged entries are complete.
        waitFor(() -> w.getNonNullTabs().size() > before && !w.isLoading(), "merge tab");
        LogTab merged = w.getNonNullTabs().get(before);
        List<String> order = new ArrayList<String>();
        // The entry list is copied on the event thread so it is not read while the window changes
        // it.
        for (LogEntry e : onEdt(() -> new ArrayList<LogEntry>(merged.filtered))) {
            order.add(e.getMessage().substring(0, 2));
        }
        // Seconds 0 to 6 alternate between the files: a0 at 0, b0 at 1, a1 at 2, and so on.
        assertEquals("[a0, b0, a1, b1, a2, b2, a3]", order.toString());
        // each entry is dated by the parser of its file
        onEdt(() -> merged.logTable.setRowSelectionInterval(0, 6));
        clickMenu("Tools", "Elapsed time between entries");
        JDialog elapsed = showing("LogMX");
        String msg = "" + components(elapsed.getContentPane(), JOptionPane.class).get(0).getMessage();
        onEdt(elapsed::dispose);
        // Rows 0 to 6 run from second 0 to second 6, giving six seconds only if each entry's date
        // was read by its own file's parser.
        assertTrue(msg, msg.contains("0h 0m 6s 0ms"));
    }
}
