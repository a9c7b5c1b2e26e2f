package unnamed;

import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.LogMX;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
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
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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

    /** Waits until the tab of that file (or remote URL) is loaded. */
    public static LogTab waitForTab(String fileName) throws Exception {
        String path = fileName.contains("://") ? fileName : new File(fileName).getAbsolutePath();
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

    /**
     * Clicks a menu item, the menu opened first as a user does (it refreshes its items); the click
     * runs later on the event thread, as modal dialogs need.
     */
    public static void clickMenu(String menu, String item) throws Exception {
        AtomicReference<JMenuItem> found = new AtomicReference<JMenuItem>();
        onEdt(() -> {
            for (int i = 0; i < MainWindow.getInstance().getJMenuBar().getMenuCount(); i++) {
                JMenu m = MainWindow.getInstance().getJMenuBar().getMenu(i);
                if (m == null || !m.getText().equals(menu)) {
                    continue;
                }
                m.setSelected(true);
                m.setSelected(false);
                for (int j = 0; j < m.getItemCount(); j++) {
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
        return components(root, type, c -> true);
    }

    /** The components of that type inside root that pass the test, at any depth, in layout order. */
    public static <T extends Component> List<T> components(Container root, Class<T> type, Predicate<? super T> test) {
        List<T> list = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                list.add(type.cast(c));
            }
            if (c instanceof Container) {
                list.addAll(components((Container)c, type, test));
            }
        }
        return list;
    }

    /** The first button of that text or tool tip inside root. */
    public static AbstractButton button(Container root, String name) {
        List<AbstractButton> found = components(root, AbstractButton.class,
            b -> name.equals(b.getText()) || name.equals(b.getToolTipText()));
        if (found.isEmpty()) {
            throw new AssertionError("no button " + name);
        }
        return found.get(0);
    }

    /** Clicks the button of that text or tool tip inside root, later on the event thread. */
    public static void press(Container root, String name) {
        SwingUtilities.invokeLater(button(root, name)::doClick);
    }

    /** The showing window of that type, waited for. */
    public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        return showing(type, w -> true);
    }

    /** The showing dialog of that title, waited for. */
    public static JDialog showing(String title) throws InterruptedException {
        return showing(JDialog.class, d -> title.equals(d.getTitle()));
    }

    /** The JOptionPane of the showing message or question, waited for. */
    public static JOptionPane optionPane() throws InterruptedException {
        return components(showing(JDialog.class, d -> !components(d, JOptionPane.class).isEmpty()),
            JOptionPane.class).get(0);
    }

    private static <T extends Window> T showing(Class<T> type, Predicate<? super T> test) throws InterruptedException {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        }, "showing " + type.getSimpleName());
        return found.get();
    }
}
