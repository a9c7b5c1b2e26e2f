/*
 * On each divider property change, resets the entry list's preferred height to owner.listHeight
 * while keeping its minimum width. It also clears a full tab-bar maximize once the top divider is
 * more than 4 px away from zero.
 */
package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SplitDividerListener implements PropertyChangeListener {

    private MainWindow owner;

    SplitDividerListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent e) {
        owner.entryList.setPreferredSize(new Dimension(
                owner.entryList.getMinimumSize().width, owner.listHeight));

        if (owner.tabBar.isFullyMaximized()) {
            int location = owner.topSplit.getDividerLocation();

            if (Math.abs(location) > 4) {
                owner.tabBar.resetMaximized();
            }
        }
    }
}
