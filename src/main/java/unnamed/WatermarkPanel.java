/*
 * Panel with a matte border on its left and bottom edges that paints a watermark in its
 * bottom-right corner. The watermark is a white vignette patch, a gradient rule line, and two text
 * lines in small Verdana, one plain and one bold, drawn in a darker shade of the background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class WatermarkPanel extends JPanel {

    private static final Font baseFont =
        new Font("Verdana", Font.PLAIN, 9);

    private static final Font boldFont = baseFont.deriveFont(Font.BOLD);

    public WatermarkPanel() {
        super();

        setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0,
                getBackground().darker()));
    }

    @Override
    public final void paint(Graphics graphics) {
        super.paint(graphics);

        Graphics2D g2d = (Graphics2D)graphics;
        g2d.setRenderingHints(Cursors.renderingHints);

        int left = getInsets().left;

        int width = getWidth();
        int height = getHeight();

        int fontHeight = 10;

        Paint oldPaint = g2d.getPaint();
        Color backgroundColor = getBackground();

        // The vignette patch is size+margin = 105 px wide, measured from the right and bottom
        // edges, and never starts left of the left inset; for example, a width of 500 starts it at
        // x = 395.
        int size = 80;
        int margin = 25;

        g2d.setPaint(new VignettePaint(width, height + 10,
                Color.WHITE, size, backgroundColor));

        g2d.fillRect(Math.max(left, width - size - margin),
                height - size - margin, size + margin, size + margin -
                        getInsets().bottom);

        // A cyclic gradient runs from the background to white over 120 px, starting 240 px from
        // the right edge, so the rule line at height-20 fades in and out along its length.
        g2d.setPaint(new GradientPaint(width - 240, 0, backgroundColor,
                (width - 240 + 120), 0,
                Color.WHITE, true));

        g2d.drawLine(Math.max(left, width - 240), height - 20, width,
                height - 20);

        // The saved paint is restored before the text, so the text is drawn in a flat colour.
        g2d.setPaint(oldPaint);

        g2d.setColor(backgroundColor.darker());
        g2d.setFont(baseFont);
        g2d.drawString("The universal log file viewer", width - 240,
                height - 20 + fontHeight);

        g2d.setFont(boldFont);
        g2d.drawString("LogMX v3.0.2", width - 85,
                height - 30);
    }
}
