/*
 * Holds shared cursors, icons, a warning colour and rendering hints as constants, plus static
 * helpers for window state, borders, link labels, document listeners and fixed table columns. The
 * icons are loaded through Commands.getIcon when the class first initialises, so the picture
 * folders must be set before any member is used. A missing picture becomes a blank icon.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

/**
 * Cursors, icons, colours and small helpers of the look of the windows.
 */
public final class Cursors {

    public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    public static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
    public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    public static final Cursor MOVE = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

    public static final Icon HELP_ICON = Commands.getIcon("gfx_help.png");
    public static final Icon INFO_ICON = Commands.getIcon("gfx_info.png");
    public static final Icon browseIcon = Commands.getIcon("gfx_browse.png");
    public static final Icon passwordIcon = Commands.getIcon("gfx_password.png");

    /** Background of a field holding an invalid value. */
    public static final Color INVALID_COLOR = new Color(255, 200, 200);

    /**
     * Antialiasing and quality hints filled in by the static block; the map is public and mutable,
     * so a change made by one caller is seen by all.
     */
    public static final Map<RenderingHints.Key, Object> renderingHints =
        new HashMap<RenderingHints.Key, Object>();

    static {
        renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    private Cursors() {
    }

    public static void setMaximized(Frame frame) {
        // ORs in MAXIMIZED_BOTH so any other state bits already set are kept.
        frame.setExtendedState(frame.getExtendedState() | Frame.MAXIMIZED_BOTH);
    }

    /** Gives a window and its content the default cursor. */
    public static void installCursors(Window window) {
        // Components with no cursor of their own show their parent's, so setting the window's
        // cursor covers its content.
        window.setCursor(DEFAULT_CURSOR);
    }

    public static Border createPanelBorder() {
        // An etched line with 4 pixels of padding inside it.
        return new CompoundBorder(new EtchedBorder(), new EmptyBorder(4, 4, 4, 4));
    }

    /**
     * A label acting as a link: it shows the hot icon while hovered and runs an action when
     * clicked.
     */
    public static JLabel createLinkLabel(final Icon icon, final Icon hotIcon, String text, final Runnable onClick) {
        final JLabel label = new JLabel(text, icon, JLabel.LEFT);
        label.setCursor(HAND_CURSOR);
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                label.setIcon(hotIcon);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                label.setIcon(icon);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Queued rather than run here, so the action starts after the click event has been
                // handled; mouseClicked fires only when press and release happen at the same
                // place.
                SwingUtilities.invokeLater(onClick);
            }
        });
        return label;
    }

    /** A listener running a task on every change of a document. */
    public static DocumentListener createDocumentListener(final Runnable task) {
        // changedUpdate reports attribute changes, so the task also runs when only styling
        // changes, not just on inserts and removals.
        return new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                task.run();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                task.run();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                task.run();
            }
        };
    }

    /** Fixes the width of a table column; 0 hides it. */
    public static void setFixedWidth(TableColumn column, int width) {
        // Equal minimum, maximum and preferred widths stop the user from resizing the column; with
        // 0 the column stays in the model but takes no space.
        column.setMinWidth(width);
        column.setMaxWidth(width);
        column.setPreferredWidth(width);
    }
}
