package unnamed;

import com.tortaria.logmx.util.AppLibrary;

/**
 * Checks for a newer version of LogMX and tells the user the outcome. The update URL is read on
 * a thread of its own, as the startup check does, so the window does not freeze meanwhile.
 */
final class UpdateCheckTask implements Runnable {

    UpdateCheckTask(CheckUpdatesAction action) {
    }

    @Override
    public final void run() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppLibrary.checkVersion(true);
            }
        }, "LogMX_UpdateCheck").start();
    }
}
