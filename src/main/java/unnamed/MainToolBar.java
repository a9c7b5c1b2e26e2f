package unnamed;

import javax.swing.JToolBar;

/**
 * Toolbar of the window: a button for each command with an action.
 */
public final class MainToolBar extends JToolBar {

    private static final String[][] GROUPS = {
        {"open", "reload", "stop"},
        {"copy", "find", "search", "filter"},
        {"about"}
    };

    /** The buttons come with the first update, once the window has set up the commands. */
    public MainToolBar(MainWindow owner) {
        setFloatable(false);
    }

    /** Rebuilds the buttons from the commands. */
    public void update() {
        removeAll();
        for (String[] group : GROUPS) {
            if (getComponentCount() > 0) {
                addSeparator();
            }
            for (String id : group) {
                MenuCommand command = Commands.getCommand(id);
                if (command.getAction() != null) {
                    add(new ToolbarButton(command));
                }
            }
        }
        revalidate();
    }
}
