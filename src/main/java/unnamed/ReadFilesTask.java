package unnamed;

import java.util.List;

import com.tortaria.logmx.LogMXApp;
import com.tortaria.logmx.util.ErrorDialogs;

/**
 * Loads the requested files one at a time, starting the next only after the previous load has
 * ended.
 */
final class ReadFilesTask implements Runnable {

    private List files;
    private MainWindow owner;

    ReadFilesTask(MainWindow owner, List files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    public final void run() {
        boolean console = LogMXApp.getInstance().isConsoleMode();

        for (Object file : files) {
            LoadOptions req = (LoadOptions) file;
            String name = req.fileName;
            // Requests with a null name are skipped without waiting.
            if (name != null) {
                if (console) {
                    // In console mode, progress goes through the error reporter because no window
                    // is shown.
                    ErrorDialogs.logMessage("Reading file \"" + name + "\"...", null);
                }

                FileLoadThread load = owner.startLoad(name, true, null, req);

                // wait until the load thread ends
                try {
                    if (load != null) {
                        // An interrupt ends the wait early, and the loop goes on to the next file.
                        load.join();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
