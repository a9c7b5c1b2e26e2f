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
        // Saves settings when the window close is requested; the close itself is left to the
        // window.
        owner.saveSettingsAndExit();
    }
}
