/*
 * Fixed 15x15 check box drawn as one of two images, chosen by its selected state, over its
 * background colour. Both images are loaded once for the class. The preferred and minimum sizes
 * always return the same shared Dimension, so layouts cannot resize it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public final class SliderCheckBox extends JCheckBox {

    private static final Dimension size = new Dimension(15, 15);

    private static final Image onImage =
        new ImageIcon(Commands.getResourceUrl("gfx_slider_check_on.png")).getImage();

    private static final Image offImage =
        new ImageIcon(Commands.getResourceUrl("gfx_slider_check_off.png")).getImage();

    public SliderCheckBox() {
        setPreferredSize(size);
        setSize(size);
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // The whole area is filled first, so nothing of the default check box look shows; the
        // image is drawn one pixel down.
        graphics.drawImage(isSelected() ? onImage : offImage,
                0, 1, null);
    }

    @Override
    public final Dimension getPreferredSize() {
        return size;
    }

    @Override
    public final Dimension getMinimumSize() {
        return size;
    }
}
