/*
 * Horizontal split pane whose divider has no border. The border is removed in updateUI, which runs
 * at construction and on each look-and-feel change that installs a new divider.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

final class SplitPane extends JSplitPane {

    SplitPane(MainWindow owner, int direction, Component c1, Component c2) {
        super(HORIZONTAL_SPLIT, c1, c2);
    }

    @Override
    public final void updateUI() {
        super.updateUI();

        SplitPaneUI spui = getUI();
        if (spui instanceof BasicSplitPaneUI) {
            BasicSplitPaneDivider divider =
                    ((BasicSplitPaneUI)spui).getDivider();

            divider.setBorder(null);
        }
    }
}
