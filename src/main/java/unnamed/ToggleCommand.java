package unnamed;

import javax.swing.Icon;

/**
 * A command that is on or off; its toolbar button shows its state.
 */
public final class ToggleCommand extends MenuCommand {

    private final Icon toggleMenuIcon;
    private boolean selected = false;
    private ToolbarButton button = null;

    public ToggleCommand(Icon icon, Icon menuIcon, String description, Icon toggleMenuIcon) {
        super(icon, menuIcon, description);
        this.toggleMenuIcon = toggleMenuIcon;
    }

    /** Icon of its menu item while it is on. */
    public Icon getToggleMenuIcon() {
        return toggleMenuIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (button != null) {
            button.setPressed(selected);
        }
    }

    /** The toolbar button showing its state. */
    void setButton(ToolbarButton button) {
        this.button = button;
        button.setPressed(selected);
    }
}
