package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Shows or hides the filtering bar of the current tab (toolbar button).
 */
final class FilterAction extends AbstractAction {

    private final EditMenu menu;

    FilterAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        toggle(menu);
    }

    static void toggle(EditMenu menu) {
        LogTab tab = menu.owner.getCurrentTab();
        menu.setFiltered(tab, !tab.filterBarShown);
    }
}
