package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.business.LogEntry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main window as LogMX starts it with files on its command line. */
public class MainWindowTest {

    private static File first;
    private static File second;

    @BeforeClass
    public static void startWithTwoFiles() throws Exception {
        first = WindowTestSupport.writeLog("first.log", line(0, "main", "INFO", "started"),
            line(1, "main", "ERROR", "failed"), "java.io.IOException: disk", line(2, "job", "INFO", "done"));
        second = WindowTestSupport.writeLog("second.log", line(3, "main", "WARN", "low memory"));
        WindowTestSupport.start(first.getPath(), second.getPath());
    }

    @Test
    public void commandLineFilesOpenInTheirOwnTabs() throws Exception {
        LogTab a = WindowTestSupport.waitForTab(first.getPath());
        LogTab b = WindowTestSupport.waitForTab(second.getPath());
        assertNotSame(a, b);
        assertEquals(Arrays.asList("started", "failed\njava.io.IOException: disk", "done"), messages(a.filtered));
        assertEquals(Arrays.asList("low memory"), messages(b.filtered));
        assertEquals(3, (int)WindowTestSupport.onEdt(() -> a.logTable.getRowCount()));
    }

    @Test
    public void untickingALevelHidesItsEntries() throws Exception {
        LogTab tab = select(first);
        AbstractButton info = WindowTestSupport.onEdt(() -> find(MainWindow.getInstance().getEntryList(), "INFO"));
        WindowTestSupport.onEdt(() -> info.doClick());
        WindowTestSupport.waitFor(() -> tab.filtered.size() == 1, "INFO entries hidden");
        assertEquals(Arrays.asList("failed\njava.io.IOException: disk"), messages(tab.filtered));
        WindowTestSupport.onEdt(() -> info.doClick());
        WindowTestSupport.waitFor(() -> tab.filtered.size() == 3, "INFO entries shown again");
    }

    @Test
    public void reloadingADeletedFileClosesItsTabOnYes() throws Exception {
        File gone = WindowTestSupport.writeLog("gone.log", line(4, "main", "INFO", "soon gone"));
        LogTab tab = WindowTestSupport.open(gone);
        select(gone);
        assertTrue(gone.delete());
        SwingUtilities.invokeLater(() -> MainWindow.getInstance().refreshCurrent());
        WindowTestSupport.waitFor(() -> confirmDialog() != null, "close question");
        JDialog dialog = confirmDialog();
        WindowTestSupport.onEdt(() -> find(dialog, UIManager.getString("OptionPane.yesButtonText")).doClick());
        WindowTestSupport.waitFor(() -> !MainWindow.getInstance().getNonNullTabs().contains(tab), "tab closed");
    }

    @Test
    public void appendedLinesShowAsNewEntries() throws Exception {
        File growing = WindowTestSupport.writeLog("growing.log", line(5, "main", "INFO", "first"));
        LogTab tab = WindowTestSupport.open(growing);
        Thread.sleep(1000); // the file watch takes the file's size and date on its first poll
        Files.write(growing.toPath(), Arrays.asList(line(6, "main", "ERROR", "appended"), "more text",
            line(7, "main", "INFO", "last")), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        WindowTestSupport.waitFor(() -> tab.filtered.size() == 3, "appended entries");
        assertEquals(Arrays.asList("first", "appended\nmore text", "last"), messages(tab.filtered));
        assertEquals(3, (int)WindowTestSupport.onEdt(() -> tab.logTable.getRowCount()));
        // the text view shows them too
        WindowTestSupport.waitFor(() -> tab.logView.getText().contains("com.example.App - last"), "appended text");
    }

    @Test
    public void stopLoadStopsTheTabBeingLoadedWhileAnotherIsShown() throws Exception {
        LogTab shown = WindowTestSupport.waitForTab(first.getPath());
        String[] lines = new String[600000];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = line(i % 10, "main", "INFO", "entry " + i);
        }
        File big = WindowTestSupport.writeLog("big.log", lines);
        MainWindow w = MainWindow.getInstance();
        WindowTestSupport.onEdt(() -> w.openFile(big.getAbsolutePath()));
        AtomicReference<LogTab> loading = new AtomicReference<LogTab>();
        WindowTestSupport.waitFor(() -> {
            for (LogTab t : w.getNonNullTabs()) {
                if (t.busy && big.getAbsolutePath().equals(t.fileName) && w.loadProgress.getPercent() > 0) {
                    loading.set(t);
                }
            }
            return loading.get() != null;
        }, "load started");
        AbstractButton stop = WindowTestSupport.onEdt(() -> {
            w.selectTab(shown.getIndex());
            for (AbstractButton b : WindowTestSupport.components(w.getContentPane(), ToolbarButton.class)) {
                if ("Stop load / Quit LogMX".equals(b.getToolTipText())) {
                    return b;
                }
            }
            return null;
        });
        // stop only while loading: otherwise the button quits
        assertTrue(WindowTestSupport.onEdt(() -> w.isLoading() && clicked(stop)));
        WindowTestSupport.waitFor(() -> confirmDialog() != null, "partial load message");
        JOptionPane message = (JOptionPane)confirmDialog().getContentPane().getComponent(0);
        assertEquals("Load cancelled, file partially loaded.", message.getMessage());
        WindowTestSupport.onEdt(() -> find(confirmDialog(), UIManager.getString("OptionPane.okButtonText")).doClick());
        WindowTestSupport.waitFor(() -> !loading.get().busy, "load stopped");
        assertTrue(loading.get().entries.size() + " entries", loading.get().entries.size() < lines.length);
    }

    private static boolean clicked(AbstractButton button) {
        button.doClick();
        return true;
    }

    private static String line(int second, String thread, String level, String message) {
        return "2026-12-17 10:00:0" + second + ",123 [" + thread + "] " + level + " com.example.App - " + message;
    }

    private static List<String> messages(List<LogEntry> entries) {
        List<String> m = new ArrayList<String>();
        for (LogEntry e : entries) {
            m.add(e.getMessage());
        }
        return m;
    }

    private static LogTab select(File file) throws Exception {
        LogTab tab = WindowTestSupport.waitForTab(file.getPath());
        WindowTestSupport.onEdt(() -> MainWindow.getInstance().selectTab(tab.getIndex()));
        return tab;
    }

    /** The showing dialog of a JOptionPane, or null. */
    private static JDialog confirmDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog)w).getContentPane().getComponentCount() > 0
                && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane) {
                return (JDialog)w;
            }
        }
        return null;
    }

    /** The button of that text inside a container. */
    private static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            AbstractButton b = (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText()))
                ? (AbstractButton)child : (child instanceof Container) ? find((Container)child, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
