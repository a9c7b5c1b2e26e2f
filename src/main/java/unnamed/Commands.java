package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * The pictures, the commands of the menus and toolbar, and layout and window helpers.
 */
public final class Commands {

    private static String picsDir = "pics/";
    private static String lookAndFeelDir = "pics/lnf/";
    private static final Map<String, MenuCommand> commands = new HashMap<String, MenuCommand>();

    /** Command ids and descriptions; "filter" is a toggle. */
    private static final String[][] COMMANDS = {
        {"open", "Open a log file"},
        {"close", "Close the current file"},
        {"reload", "Reload the current file"},
        {"open_recent", "Open a recently opened file"},
        {"stop", "Stop the current load, or quit LogMX"},
        {"workspaces", "Save the open files as a workspace, or open a workspace"},
        {"find", "Find text in the entries"},
        {"find_next", "Find the next match"},
        {"find_prev", "Find the previous match"},
        {"search", "List the entries matching a text in a new tab"},
        {"copy", "Copy the selected entries"},
        {"mark_on_off", "Mark or unmark the selected entries"},
        {"unmark_all", "Unmark all entries"},
        {"prev_mark", "Go to the previous marked entry"},
        {"next_mark", "Go to the next marked entry"},
        {"goto", "Go to an entry by its number"},
        {"filter", "Show or hide the filtering bar"},
        {"bookmark_file", "Bookmark the current file"},
        {"bookmark_all_files", "Bookmark all open files"},
        {"bookmarks", "Show the bookmarks"},
        {"merge", "Merge open files into one tab"},
        {"flush", "Empty the current file"},
        {"delete", "Delete the current file from disk"},
        {"alerts", "Choose the alerts of the current file"},
        {"elapsed", "Show the time between the selected entries"},
        {"correlate", "Correlate the entries of the current file"},
        {"options", "Change the settings of LogMX"},
        {"about", "About LogMX"},
        {"info", "Show tips for a first use of LogMX"},
        {"check_update", "Check whether a newer version of LogMX exists"},
    };

    private Commands() {
    }

    public static void setPicsDir(String dir) {
        picsDir = dir;
    }

    /** Folder of the pictures of the window's look; searched after the pictures folder. */
    public static void setLookAndFeelDir(String dir) {
        lookAndFeelDir = dir;
    }

    /**
     * Builds the command table; the picture folders must be set first.
     */
    public static void init() {
        commands.clear();
        for (String[] c : COMMANDS) {
            Icon icon = getIcon(c[0] + ".png");
            if (c[0].equals("filter")) {
                commands.put(c[0], new ToggleCommand(icon, icon, c[1], getIcon("filter_on.png")));
            } else {
                commands.put(c[0], new MenuCommand(icon, icon, c[1]));
            }
        }
    }

    public static MenuCommand getCommand(String id) {
        if (commands.isEmpty()) {
            init();
        }
        return commands.get(id);
    }

    public static ToggleCommand getToggleCommand(String id) {
        return (ToggleCommand)getCommand(id);
    }

    /**
     * URL of a picture of the pictures folders; a missing picture gives a blank one.
     */
    public static URL getResourceUrl(String name) {
        try {
            for (String dir : new String[] {picsDir, lookAndFeelDir}) {
                File f = new File(dir, name);
                if (f.isFile()) {
                    return f.toURI().toURL();
                }
            }
            File blank = new File(picsDir, "blank.png");
            return blank.toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A picture of the pictures folders; blank if it is missing. */
    public static ImageIcon getIcon(String name) {
        ImageIcon icon = new ImageIcon(getResourceUrl(name));
        if (icon.getIconWidth() <= 0) {
            icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        }
        return icon;
    }

    /**
     * Lays out one row of components; the column given takes the extra width.
     */
    public static void layoutRow(Container panel, Component[] row, int stretchColumn) {
        layoutRow(panel, row, stretchColumn, new GridBagConstraints());
    }

    public static void layoutRow(Container panel, Component[] row, int stretchColumn, GridBagConstraints gbc) {
        layoutGrid(panel, new Component[][] {row}, stretchColumn, gbc);
    }

    /**
     * Lays out rows of components in a grid; the column given (or none, if negative) takes the
     * extra width. A null cell is left empty.
     */
    public static void layoutGrid(Container panel, Component[][] rows, int stretchColumn, GridBagConstraints gbc) {
        panel.setLayout(new GridBagLayout());
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length; x++) {
                if (rows[y][x] == null) {
                    continue;
                }
                GridBagConstraints c = (GridBagConstraints)gbc.clone();
                c.gridx = x;
                c.gridy = y;
                c.weightx = (x == stretchColumn) ? 1.0 : c.weightx;
                if (x == stretchColumn && c.fill == GridBagConstraints.NONE) {
                    c.fill = GridBagConstraints.HORIZONTAL;
                }
                panel.add(rows[y][x], c);
            }
        }
    }

    /**
     * Runs an action when Escape is pressed in the window.
     */
    public static void bindEscapeAction(JRootPane rootPane, Action action) {
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapeAction");
        rootPane.getActionMap().put("escapeAction", action);
    }

    /**
     * Centers a window on another component, or on the screen if there is none.
     */
    public static void centerOnOwner(Window window, Component owner) {
        window.setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
    }
}
