/*
 * Opens Tools > Options... through the menu, switches pages by their tab titles and drives their
 * tables, spinners, combo boxes and sub-dialogs, then presses OK or Cancel. Results are checked in
 * the settings in memory, in the saved properties file and in log tabs opened afterwards. The
 * settings are saved to a temporary copy of the install's properties file, and tests reload that
 * copy with AppSettings.load to check what was stored. Fields of sub-dialogs are found by the
 * label laid out just before them, through after, text and combo.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowTestSupport.button;
import static unnamed.WindowTestSupport.clickMenu;
import static unnamed.WindowTestSupport.components;
import static unnamed.WindowTestSupport.onEdt;
import static unnamed.WindowTestSupport.open;
import static unnamed.WindowTestSupport.press;
import static unnamed.WindowTestSupport.showing;
import static unnamed.WindowTestSupport.waitFor;
import static unnamed.WindowTestSupport.writeLog;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.business.LevelRedirection;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.LogLevels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The options dialog through the window: Tools > Options..., its pages, OK and Cancel.
 */
public class OptionsDialogTest {

    /**
     * Temporary folder holding the copied properties file that load reads from and OK saves to.
     */
    private static File configDir;

    /** The settings are read from and saved to a copy of the install's config/. */
    @BeforeClass
    public static void startWindow() throws Exception {
        WindowTestSupport.start();
        configDir = Files.createTempDirectory("logmx-config").toFile();
        Files.copy(new File(LogMX.getBaseDir(), "config/logmx.properties").toPath(),
            new File(configDir, "logmx.properties").toPath());
        // Loading from the copy makes later saves go there, leaving the install's file unchanged.
        AppSettings.load(configDir.getPath());
    }

    @Test
    public void log4jParserAddedInParsersTabReadsItsLayout() throws Exception {
        OptionsDialog d = openOptions("Parsers");
        JTable parsers = components(d, ParserTable.class).get(0);
        // Row count before the new parser, so the added row can be recognised.
        int count = parsers.getRowCount();
        onEdt(() -> button(d, "New...").doClick());
        Window editor = showing("Parser");
        onEdt(() -> {
            text(editor, "Name:").setText("Pipe");
            // A layout with a %X{user} field; the value set in the editor's table below names that
            // field Login.
            text(editor, "Pattern:").setText("%d{HH:mm:ss} | %p | %X{user} | %m%n");
            components(editor, JTable.class).get(0).setValueAt("Login", 0, 1);
            button(editor, "OK").doClick();
        });
        // the new row is shown before NewParserThread marks the page modified
        ParserConfigPanel page = components(d, ParserConfigPanel.class).get(0);
        waitFor(() -> parsers.getRowCount() == count + 1 && !editor.isShowing() && page.isModified(),
            "new parser row");
        onEdt(() -> button(d, "OK").doClick());

        // The new parser is expected first in the list; its stored form starts with numbers, its
        // name and its pattern, separated by //.
        String stored = AppSettings.parsers.get(0).toString();
        assertTrue(stored, stored.startsWith("1//2-Pipe//%d{HH:mm:ss} | %p | %X{user} | %m%n///"));
        // Reloading from the saved file must give back the same stored string.
        AppSettings.load(configDir.getPath());
        assertEquals(stored, AppSettings.parsers.get(0).toString());
        // A file whose lines match only the new pattern shows that the parser was picked and its
        // fields read.
        LogTab tab = open(writeLog("pipe.log", "10:00:00 | INFO | bob | started", "10:00:01 | ERROR | ann | failed"));
        assertEquals("Pipe", tab.parser.getName());
        LogEntry second = tab.entries.get(1);
        assertEquals("ERROR", second.getLevel().name);
        // The %X{user} value is stored under the name set in the editor's table.
        assertEquals("ann", second.getUserDefinedFields().get("Login"));
        assertEquals("failed", second.getMessage());
    }

    @Test
    public void fontAppliesToOpenLogViews() throws Exception {
        LogTab tab = open(writeLog("font.log", "2026-12-17 10:00:00,123 [main] INFO  com.example.App - message"));
        // Five points larger than the current font, so the change shows whatever the starting
        // size.
        int size = AppSettings.logFont.getSize() + 5;
        OptionsDialog d = openOptions("Encoding");
        onEdt(() -> {
            // The first spinner on the Encoding page is used as the font size.
            components(d, JSpinner.class).get(0).setValue(size);
            button(d, "OK").doClick();
        });
        // Both the table and the text view of a tab opened earlier take the new size.
        assertEquals(size, tab.logTable.getFont().getSize());
        assertEquals(size, tab.logView.getFont().getSize());
    }

    /** A redirection added and a level's gravity changed, then OK: both are saved and loaded. */
    @Test
    public void levelRedirectionAndGravityAreSavedLoadedAndApplied() throws Exception {
        // Read before the change, to show that editing the gravity leaves the level's color as it
        // was.
        Color color = LogLevels.get("ERROR").color;
        OptionsDialog d = openOptions("Level redirections");
        press(d, "Add redirection");
        Window edit = showing("Level redirection");
        onEdt(() -> {
            combo(edit, "Level read:").setSelectedItem("NOTICE");
            combo(edit, "Level given:").setSelectedItem("WARN");
            button(edit, "OK").doClick();
        });
        onEdt(() -> {
            page(d, "Levels");
            JTable levels = components(components(d, LevelsPanel.class).get(0), JTable.class).get(0);
            for (int row = 0; row < levels.getRowCount(); row++) {
                if ("ERROR".equals(levels.getValueAt(row, 0))) {
                    // Column 1 of the row named ERROR holds its gravity, set here to 2.
                    levels.setValueAt(2, row, 1);
                }
            }
            button(d, "OK").doClick();
        });
        // Emptied before load so the check sees only redirections read from the file.
        AppSettings.levelRedirections = new ArrayList<LevelRedirection>();
        AppSettings.load(configDir.getPath());
        // The added redirection is expected last in the list.
        LevelRedirection r = AppSettings.levelRedirections.get(AppSettings.levelRedirections.size() - 1);
        assertEquals(Arrays.asList(LevelRedirection.ALL_PARSERS, "NOTICE", "WARN"),
            Arrays.asList(r.parser, r.levelFrom, r.levelTo));
        assertEquals(2, LogLevels.get("ERROR").gravity);
        assertEquals(color, LogLevels.get("ERROR").color);
        LogTab tab = open(writeLog("notice.log", "2026-12-17 10:00:00,123 [main] NOTICE com.example.App - note"));
        // A NOTICE line in a new file is now read as WARN.
        assertEquals("WARN", tab.entries.get(0).getLevel().name);
    }

    /** Cancel after changes on each page, among them an edited redirection, leaves the settings. */
    @Test
    public void cancelLeavesTheSettings() throws Exception {
        // One known redirection to edit, replacing any left by earlier tests.
        AppSettings.levelRedirections = new ArrayList<LevelRedirection>(
            Arrays.asList(new LevelRedirection(LevelRedirection.ALL_PARSERS, "SEVERE", "ERROR")));
        // An extra parser appended so that its identity can be checked after Cancel.
        ParserConfig last = ParserConfig.parse("0//0-Disabled//com.example.Parser");
        AppSettings.parsers.add(last);
        String parsers = AppSettings.parsers.toString();
        Font font = AppSettings.logFont;
        // The file's text before the dialog, compared at the end.
        String file = saved();
        OptionsDialog d = openOptions("Level redirections");
        JTable redirections = components(d, RedirectionTable.class).get(0);
        onEdt(() -> redirections.setRowSelectionInterval(0, 0));
        press(d, "Edit redirection");
        Window edit = showing("Level redirection");
        onEdt(() -> {
            combo(edit, "Level given:").setSelectedItem("FATAL");
            button(edit, "OK").doClick();
        });
        onEdt(() -> {
            // The edit shows in the dialog's table, although the settings must stay as they were.
            assertEquals("FATAL", redirections.getValueAt(0, 2));
            page(d, "Parsers");
            JTable table = components(d, ParserTable.class).get(0);
            // No parser row is selected yet, so Edit... is disabled.
            assertFalse(button(d, "Edit...").isEnabled());
            int end = table.getRowCount() - 1;
            table.setRowSelectionInterval(end, end);
            // Down is disabled on the last row; Up then moves that row one place higher.
            assertFalse(button(d, "Down").isEnabled());
            button(d, "Up").doClick();
            // Ticks column 0 of the row that was moved up.
            table.setValueAt(Boolean.TRUE, end - 1, 0);
            components(d, JSpinner.class).get(0).setValue(font.getSize() + 3);
            button(d, "Cancel").doClick();
        });
        assertEquals("ERROR", AppSettings.levelRedirections.get(0).levelTo);
        assertEquals(parsers, AppSettings.parsers.toString());
        // The same object, not just an equal one, is still last: Cancel kept the list's own
        // entries.
        assertTrue(last == AppSettings.parsers.get(AppSettings.parsers.size() - 1));
        assertEquals(font, AppSettings.logFont);
        // The properties file was not rewritten.
        assertEquals(file, saved());
    }

    /** Tools > Options..., on that page. */
    private static OptionsDialog openOptions(String page) throws Exception {
        // Kept so the wait can tell a newly opened dialog from the one held before the click.
        OptionsDialog before = OptionsDialog.getInstance();
        clickMenu("Tools", "Options...");
        waitFor(() -> OptionsDialog.getInstance() != before && OptionsDialog.getInstance().isShowing(), "options");
        OptionsDialog d = OptionsDialog.getInstance();
        onEdt(() -> page(d, page));
        return d;
    }

    /** Clicks the page of that title. */
    private static void page(OptionsDialog d, String title) {
        JTabbedPane pages = components(d, JTabbedPane.class).get(0);
        pages.setSelectedIndex(pages.indexOfTab(title));
    }

    private static String saved() throws Exception {
        // Read as ISO-8859-1, so every byte maps to one character and the comparison is exact.
        return new String(Files.readAllBytes(new File(configDir, "logmx.properties").toPath()), "ISO-8859-1");
    }

    /** The component laid out after the label of that text. */
    private static Component after(Container c, String label) {
        JLabel l = components(c, JLabel.class, x -> label.equals(x.getText())).get(0);
        Container row = l.getParent();
        // Takes the component directly after the label in its parent's order, so each field must
        // share the label's container and follow it there.
        return row.getComponent(Arrays.asList(row.getComponents()).indexOf(l) + 1);
    }

    private static JTextComponent text(Container c, String label) {
        return (JTextComponent)after(c, label);
    }

    private static JComboBox<?> combo(Container c, String label) {
        return (JComboBox<?>)after(c, label);
    }
}
