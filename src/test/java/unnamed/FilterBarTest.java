/*
 * Drives a tab's filtering bar through its Swing components on the event thread. A class-level
 * setup writes a five-line log, opens it and shows the bar, and a per-test setup empties the rule
 * list. add fills the join, column and operator combo boxes and the value field, then presses Add;
 * apply presses Apply and reads the table back. Each test compares the two-character message
 * prefixes of the rows left visible, so every message in the test log starts with m and a distinct
 * digit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.WindowTestSupport.components;
import static unnamed.WindowTestSupport.onEdt;
import static unnamed.WindowTestSupport.press;

import com.tortaria.logmx.business.LogEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The filtering bar of a tab (Edit > Show filtering bar), its rules typed and applied as a user
 * does: only the entries the rules keep stay in the table.
 */
public class FilterBarTest {

    /**
     * Shared by every test, so rules left by one test would leak into the next without the
     * per-test cleanup.
     */
    private static LogTab tab;

    @BeforeClass
    public static void startWindow() throws Exception {
        // Five entries over two threads, three levels and two loggers, with disk in two messages,
        // so each rule set below keeps a different subset.
        File f = WindowTestSupport.writeLog("filter.log",
            "2026-12-17 10:00:01,000 [main] INFO  com.example.App - m1 started",
            "2026-12-17 10:00:02,000 [main] ERROR com.example.App - m2 disk full",
            "2026-12-17 10:00:03,000 [io] WARN  com.example.Io - m3 slow read",
            "2026-12-17 10:00:04,000 [io] ERROR com.example.Io - m4 read failed",
            "2026-12-17 10:00:05,000 [main] INFO  com.example.App - m5 disk cleaned");
        WindowTestSupport.start(f.getPath());
        tab = WindowTestSupport.waitForTab(f.getPath());
        // Tests look up the bar's components by type, so the bar must be shown before any of them
        // runs.
        WindowTestSupport.clickMenu("Edit", "Show filtering bar");
    }

    /** Removes every rule, one by one with the Remove button. */
    @Before
    public void removeRules() throws Exception {
        // The first JList found inside the bar is used as the list of rules.
        JList<?> list = components(tab.searchBar, JList.class).get(0);
        // The size is reread on the event thread after each removal, so the loop ends once Remove
        // has emptied the model.
        while (onEdt(() -> list.getModel().getSize()) > 0) {
            onEdt(() -> list.setSelectedIndex(0));
            press(tab.searchBar, "Remove");
            // An empty task on the event thread returns only after events queued by the press have
            // run, so the next size check sees the removal.
            onEdt(() -> { });
        }
    }

    /** Types a rule in the bar and adds it. */
    private static void add(String join, ExportColumn field, String operator, String value) throws Exception {
        onEdt(() -> {
            // Combo boxes are taken by position: join first, then column, then operator.
            List<JComboBox> combos = components(tab.searchBar, JComboBox.class);
            combos.get(0).setSelectedItem(join);
            combos.get(1).setSelectedItem(field);
            combos.get(2).setSelectedItem(operator);
            components(tab.searchBar, JTextField.class).get(0).setText(value);
        });
        press(tab.searchBar, "Add");
    }

    /** Applies the rules; the numbers of the messages shown. */
    private static String apply() throws Exception {
        press(tab.searchBar, "Apply");
        return onEdt(() -> {
            List<String> shown = new ArrayList<String>();
            // Rows are read from the table's view, so only entries the rules kept are listed, in
            // table order.
            for (int row = 0; row < tab.logTable.getRowCount(); row++) {
                // Column -1 is read here as the row's LogEntry; the first two characters of its
                // message are its m-number.
                shown.add(((LogEntry)tab.logTable.getValueAt(row, -1)).getMessage().substring(0, 2));
            }
            return shown.toString();
        });
    }

    @Test
    public void levelIsErrorKeepsOnlyErrors() throws Exception {
        // Checks that the menu click in setup really showed the bar.
        assertEquals(true, onEdt(() -> tab.searchBar.isShowing()));
        add("AND", ExportColumns.LEVEL, "is", "ERROR");
        assertEquals("[m2, m4]", apply());
    }

    @Test
    public void orKeepsTheUnionAndRemovingTheRulesShowsAll() throws Exception {
        add("AND", ExportColumns.MESSAGE, "contains", "disk");
        add("OR", ExportColumns.THREAD, "is", "io");
        // m2 and m5 contain disk, and m3 and m4 are on thread io, so with OR only m1 matches
        // neither rule.
        assertEquals("[m2, m3, m4, m5]", apply());
        // Called directly to show that applying with no rules brings back every entry.
        removeRules();
        assertEquals("[m1, m2, m3, m4, m5]", apply());
    }

    @Test
    public void dateRuleKeepsEntriesInsideRange() throws Exception {
        // Both bounds keep entries that fall exactly on them, so m2 and m4 stay along with m3.
        add("AND", ExportColumns.DATE, "is at least", "2026-12-17 10:00:02");
        add("AND", ExportColumns.DATE, "is at most", "2026-12-17 10:00:04");
        assertEquals("[m2, m3, m4]", apply());
    }
}
