package unnamed;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Bar at the top of the window: the title bar of the current file and the entry message search.
 */
public final class NavBar extends JPanel {

    /** Icon of a tab whose file has no manager. */
    public static final ImageIcon emptyIcon =
        new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

    private final JPanel bars = new JPanel(new BorderLayout());

    public NavBar(FileMenu fileMenu, EditMenu editMenu, SearchMenu searchMenu) {
        super(new BorderLayout());
        add(bars, BorderLayout.SOUTH);
    }

    public TitleBar createTitleBar() {
        TitleBar titleBar = new TitleBar();
        add(titleBar, BorderLayout.CENTER);
        return titleBar;
    }

    public void attach(DetailsPanel details) {
        bars.add(details, BorderLayout.CENTER);
    }

    public void updateButtons() {
        revalidate();
        repaint();
    }
}
