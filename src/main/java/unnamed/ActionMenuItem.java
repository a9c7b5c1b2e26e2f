package unnamed;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Menu item running an action, with its own menu icon. The mnemonic may be a key code or a
 * lower-case letter.
 */
public final class ActionMenuItem extends JMenuItem {

    public ActionMenuItem(Action action, int mnemonic, String description) {
        super(action);
        setMnemonic((char)mnemonic);
        setToolTipText(description);
    }

    public ActionMenuItem(Action action, int mnemonic, Icon menuIcon) {
        this(action, menuIcon);
        setMnemonic((char)mnemonic);
    }

    public ActionMenuItem(Action action, Icon menuIcon) {
        super(action);
        setMenuIcon(menuIcon);
    }

    public void setMenuIcon(Icon menuIcon) {
        setIcon(menuIcon);
    }
}
