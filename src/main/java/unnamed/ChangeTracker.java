package unnamed;

/**
 * Shows in the status bar whether the file of the current tab is followed as it changes.
 */
public final class ChangeTracker {

    private static final ChangeTracker instance = new ChangeTracker();

    private ChangeTracker() {
    }

    public static ChangeTracker getInstance() {
        return instance;
    }

    public void refresh() {
        MainWindow window = MainWindow.getInstance();
        LogTab tab = window.getCurrentTab();
        window.getAutoRefreshLabel().setText(tab != null && tab.tailState != null ? "Auto-refresh on" : "     ");
    }
}
