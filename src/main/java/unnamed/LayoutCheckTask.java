/*
 * Skipped in console mode. Otherwise it sets the tab bar's maximized state from the split divider
 * positions, finishes startup, and brings the window to the front with focus.
 */
package unnamed;

import com.tortaria.logmx.LogMXApp;

final class LayoutCheckTask implements Runnable {

    private MainWindow owner;

    LayoutCheckTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (LogMXApp.getInstance().isConsoleMode()) {
            return;
        }

        int topSplitPos = owner.topSplit.getDividerLocation();
        int mainSplitPos =
            owner.mainSplit.getDividerLocation();
        int splitMaxLocation =
            owner.mainSplit.getMaximumDividerLocation();

        // A top divider within 5 px of zero with the main divider at its maximum selects
        // setMaximized(false, true). Otherwise, a main divider below 20 px selects
        // setMaximized(true, false), and any other layout leaves the tab bar unchanged.
        if (topSplitPos <= 5 && mainSplitPos >= splitMaxLocation) {
            owner.tabBar.setMaximized(false, true);
        } else if (mainSplitPos < 20) {
            owner.tabBar.setMaximized(true, false);
        }

        WindowUtils.finishStartup();

        owner.toFront();
        owner.requestFocus();
        owner.requestFocusInWindow();
    }
}
