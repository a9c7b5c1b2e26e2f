/*
 * Resets the log view's panel when the panel-reset setting is on, then reapplies the view's UI.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;

final class RefreshTask implements Runnable {

    private LogView target;

    RefreshTask(MainWindow owner, LogView view) {
        this.target = view;
    }

    @Override
    public final void run() {
        if (AppSettings.panelResetEnabled) {
            target.resetPanel();
        }

        target.updateUI();
    }
}
