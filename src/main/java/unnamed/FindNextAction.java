/*
 * Steps the current tab's search forward and selects that match; if the tab has no search, nothing
 * happens.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Selects the next entry matching the current search.
 */
final class FindNextAction extends AbstractAction {

    private final EditMenu menu;

    FindNextAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        FindState.getInstance().find(menu.owner, true);
    }
}
