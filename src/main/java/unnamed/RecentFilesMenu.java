/*
 * Sets only the title, icon and tooltip text; the constructor adds no items, so the menu starts
 * empty.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Submenu of the recently opened files.
 */
public final class RecentFilesMenu extends JMenu {

    public RecentFilesMenu(String title, Icon icon, String description) {
        super(title);
        setIcon(icon);
        setToolTipText(description);
    }
}
