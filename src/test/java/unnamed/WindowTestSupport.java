package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.LogMX;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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
}
