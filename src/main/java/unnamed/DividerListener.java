/*
 * Clears the tab bar's maximized state when the main split divider is at or above its maximum
 * location while the bar is partly or fully maximized.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerListener implements PropertyChangeListener {

    private MainWindow owner;

    DividerListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent e) {
        if (owner.tabBar.isPartlyMaximized() || owner.tabBar.isFullyMaximized()) {
            int location = owner.mainSplit.getDividerLocation();

            if (location <= owner.mainSplit.getMaximumDividerLocation()) {
                owner.tabBar.resetMaximized();
            }
        }
    }
}
