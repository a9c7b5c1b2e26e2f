/*
 * Steps the current tab's search back and selects that match; if the tab has no search, nothing
 * happens.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Selects the previous entry matching the current search.
 */
final class FindPrevAction extends AbstractAction {

    private final EditMenu menu;

    FindPrevAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        FindState.getInstance().find(menu.owner, false);
    }
}
