package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {

    private MainWindow owner;

    WindowCloseAdapter(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        // Saves the settings and exits when the window close is requested.
        owner.saveSettingsAndExit();
    }
}
