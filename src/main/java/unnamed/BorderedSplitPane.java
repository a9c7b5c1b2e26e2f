/*
 * Vertical split pane whose divider gets a one-pixel line border in the shared divider colour.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

final class BorderedSplitPane extends JSplitPane {

    BorderedSplitPane(MainWindow owner, int direction, Component c1, Component c2) {
        super(VERTICAL_SPLIT, c1, c2);
    }

    @Override
    public final void updateUI() {
        // updateUI runs from the JSplitPane constructor and on every look-and-feel change, and
        // each run installs a new divider, so the border is set again after super installs the UI.
        // The divider can only be reached through a BasicSplitPaneUI.
        super.updateUI();

        SplitPaneUI spui = getUI();
        if (spui instanceof BasicSplitPaneUI) {
            BasicSplitPaneDivider divider =
                    ((BasicSplitPaneUI)spui).getDivider();

            divider.setBorder(BorderFactory.createLineBorder(
                    Colors.dividerColor, 1)
            );
        }
    }
}
