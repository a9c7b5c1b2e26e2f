/*
 * Panel for a bar with a bold path label in the centre and a bookmark label on the right, each set
 * on its own by the setters.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Path and icon of the file of the current tab, with a star when it is bookmarked.
 */
public final class TitleBar extends JPanel {

    /**
     * Both labels start with a single space rather than empty text, so the bar keeps its height
     * when nothing is shown.
     */
    private final JLabel pathLabel = new JLabel(" ");
    private final JLabel bookmarkLabel = new JLabel(" ");

    public TitleBar() {
        super(new BorderLayout(6, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        pathLabel.setFont(pathLabel.getFont().deriveFont(Font.BOLD));
        add(pathLabel, BorderLayout.CENTER);
        add(bookmarkLabel, BorderLayout.EAST);
    }

    public void setIcon(Icon icon) {
        pathLabel.setIcon(icon);
    }

    public void setPath(String path) {
        // A null path falls back to that same space.
        pathLabel.setText(path == null ? " " : path);
    }

    public void setBookmarked(boolean bookmarked) {
        bookmarkLabel.setText(bookmarked ? "\u2605 bookmarked" : " ");
    }
}
