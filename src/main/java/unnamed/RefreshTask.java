package unnamed;

import com.tortaria.logmx.AppSettings;

final class RefreshTask implements Runnable {

    private LogPanel target;

    RefreshTask(MainWindow owner, LogPanel view) {
        this.target = view;
    }

    @Override
    public final void run() {
        // The panel is reset only when the setting allows it; updateUI always runs.
        if (AppSettings.panelResetEnabled) {
            target.resetPanel();
        }

        target.updateUI();
    }
}
