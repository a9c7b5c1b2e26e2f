/*
 * Opens the find dialog through the main window of the edit menu when the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Opens the find dialog.
 */
final class FindAction extends AbstractAction {

    private final EditMenu menu;

    FindAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        menu.owner.showSearchDialog();
    }
}
