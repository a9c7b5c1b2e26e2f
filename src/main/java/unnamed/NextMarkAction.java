/*
 * Moves the current tab's table to the next marked entry, with the row taken from the log view's
 * findMark called with forward set to true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Selects the next marked entry.
 */
final class NextMarkAction extends AbstractAction {

    private final EditMenu menu;

    NextMarkAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        menu.owner.getCurrentTab().logTable.goToRow(menu.owner.getLogView().findMark(true));
    }
}
