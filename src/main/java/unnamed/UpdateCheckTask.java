package unnamed;

import com.tortaria.logmx.util.AppLibrary;

/**
 * Checks for a newer version of LogMX and tells the user the outcome.
 */
final class UpdateCheckTask implements Runnable {

    UpdateCheckTask(CheckUpdatesAction action) {
    }

    @Override
    public final void run() {
        AppLibrary.checkVersion(true);
    }
}
