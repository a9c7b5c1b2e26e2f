/*
 * Clears every marker of the current tab, repaints its table and updates the menu state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Unmarks every entry of the current tab.
 */
final class UnmarkAllAction extends AbstractAction {

    private final EditMenu menu;

    UnmarkAllAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Expects a current tab when the action runs.
        LogTab tab = menu.owner.getCurrentTab();
        tab.markers.clear();
        tab.logTable.repaint();
        // Called after the markers are cleared, so the menu update comes after the change.
        menu.updateState(false);
    }
}
