package unnamed;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A command of the menus and toolbar: its icons, its description, its action and its tool tip.
 */
public class MenuCommand {

    private final Icon icon;
    private final Icon menuIcon;
    private final String description;
    private Action action = null;
    private String toolTipText = null;

    public MenuCommand(Icon icon, Icon menuIcon, String description) {
        this.icon = icon;
        this.menuIcon = menuIcon;
        this.description = description;
    }

    /** Icon of its toolbar button. */
    public Icon getIcon() {
        return icon;
    }

    /** Icon of its menu item. */
    public Icon getMenuIcon() {
        return menuIcon;
    }

    public String getDescription() {
        return description;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }
}
