package unnamed;

import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.LogMX;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Starts LogMX in the test's JVM as its command line does (install directory target/, with a
 * copy of config/ and pics/), and waits for what the window does. Needs a display (Xvfb).
 */
public final class WindowTestSupport {

    private static File dir = null;

    private WindowTestSupport() {
    }

    /** Starts the window once per JVM, with these files, and waits until they are loaded. */
    public static synchronized MainWindow start(String... files) throws Exception {
        if (MainWindow.getInstance() == null) {
            LogMX.main(files);
            // settings saved by a test go to a copy, not to the install's config/
            File config = Files.createTempDirectory("logmx-config").toFile();
            Files.copy(new File(LogMX.getBaseDir(), "config/logmx.properties").toPath(),
                new File(config, "logmx.properties").toPath());
            AppSettings.load(config.getPath());
            AppSettings.checkUpdates = false;
            waitFor(() -> MainWindow.getInstance().getActionManager().isReady(), "window started");
            for (String f : files) {
                waitForTab(f);
            }
        }
        return MainWindow.getInstance();
    }

    /** A new log file of these lines in a temporary folder. */
    public static File writeLog(String name, String... lines) throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("logmx-test").toFile();
        }
        File f = new File(dir, name);
        Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return f;
    }

    /** Opens a file as File > Recent files does and waits until its tab is loaded. */
    public static LogTab open(File file) throws Exception {
        onEdt(() -> MainWindow.getInstance().openFile(file.getAbsolutePath()));
        return waitForTab(file.getAbsolutePath());
    }

    /** Waits until the tab of that file is loaded. */
    public static LogTab waitForTab(String fileName) throws Exception {
        String path = new File(fileName).getAbsolutePath();
        AtomicReference<LogTab> found = new AtomicReference<LogTab>();
        waitFor(() -> {
            for (LogTab t : MainWindow.getInstance().getNonNullTabs()) {
                if (t.isLoaded() && !MainWindow.getInstance().isLoading() && t.manager != null
                    && path.equals(t.manager.getCurrentURL())) {
                    found.set(t);
                    return true;
                }
            }
            return false;
        }, "tab of " + path);
        onEdt(() -> { });
        return found.get();
    }

    public static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Clicks a menu item; the click runs later on the event thread, as modal dialogs need. */
    public static void clickMenu(String menu, String item) throws Exception {
        AtomicReference<JMenuItem> found = new AtomicReference<JMenuItem>();
        onEdt(() -> {
            for (int i = 0; i < MainWindow.getInstance().getJMenuBar().getMenuCount(); i++) {
                JMenu m = MainWindow.getInstance().getJMenuBar().getMenu(i);
                for (int j = 0; m != null && m.getText().equals(menu) && j < m.getItemCount(); j++) {
                    if (m.getItem(j) != null && item.equals(m.getItem(j).getText())) {
                        found.set(m.getItem(j));
                    }
                }
            }
        });
        assertTrue(menu + " > " + item + " enabled", found.get() != null && found.get().isEnabled());
        SwingUtilities.invokeLater(found.get()::doClick);
        onEdt(() -> { });
    }

    /** The components of that type inside root, at any depth, in layout order. */
    public static <T extends Component> List<T> components(Container root, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                list.add(type.cast(c));
            }
            if (c instanceof Container) {
                list.addAll(components((Container)c, type));
            }
        }
        return list;
    }

    /** Clicks the button of that text inside root, later on the event thread. */
    public static void press(Container root, String text) throws Exception {
        for (AbstractButton button : components(root, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                SwingUtilities.invokeLater(button::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
