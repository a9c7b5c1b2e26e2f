package unnamed;

import javax.swing.SwingUtilities;

/**
 * What the window shows of the selected entry of a tab.
 */
public final class FileView {

    private final LogTab tab;

    public FileView(LogTab tab) {
        this.tab = tab;
    }

    /** Forgets the selected entry. */
    public void clear() {
        tab.selectedEntry = null;
    }

    /** Shows the selection of the tab again, if the tab is shown. */
    public void update() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MainWindow window = MainWindow.getInstance();
                if (window.getCurrentTab() == tab) {
                    window.updateSelectionInfo();
                }
            }
        });
    }
}
