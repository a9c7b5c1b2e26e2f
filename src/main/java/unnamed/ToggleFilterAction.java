package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Shows or hides the filtering bar of the current tab (menu item).
 */
final class ToggleFilterAction extends AbstractAction {

    private final EditMenu menu;

    ToggleFilterAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (menu.filterEventsEnabled) {
            FilterAction.toggle(menu);
        }
    }
}
