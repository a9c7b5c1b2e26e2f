/*
 * Transparent panel that draws a two-row level bar from a LevelBarModel. The top row fills in
 * proportion to value/maximum and the bottom row to maximum/total. Each row can show a mark, has
 * its own centred "a / b" text, and the rows are split by a line. The fills turn red when the
 * model's alarm is set and the text turns red when highlight is set. The preferred size is derived
 * from the model's width, insets and height.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import com.tortaria.logmx.util.StringUtils;

final class LevelBarPanel extends JPanel {

    private LevelBarModel model;

    public LevelBarPanel(LevelBarModel model) {
        super();
        this.model = model;
        setOpaque(false);
    }

    @Override
    public final Dimension getPreferredSize() {
        // The preferred width is the model's width minus its horizontal insets and a further 35
        // pixels, and the height is the model's height; for example, width 300 with insets 4+4
        // gives 300 - 8 - 35 = 257.
        int width = model.getWidth();
        Insets insets = model.getInsets();
        return
            new Dimension(
                    width -
                        (insets.left + insets.right) -
                            20 - 15, model.getHeight());
    }

    @Override
    public final void paint(Graphics graphics) {
        super.paint(graphics);

        Graphics2D g2d = (Graphics2D)graphics;
        g2d.setRenderingHints(Cursors.renderingHints);

        int width = getWidth();
        int height = getHeight();

        int half = height / 2;

        // The top fill covers value/maximum of the panel width; for example, width 200, value 30
        // and maximum 120 give 200*30/120 = 50 pixels, and a line marks the edge of the fill.
        int w1 = (int)(width * model.value / model.maximum);
        graphics.setColor(model.alarm ? Color.RED : LevelBarModel.barColor1);
        graphics.fillRect(0, 0, w1, half);
        graphics.setColor(LevelBarModel.lineColor);
        graphics.drawLine(w1, 0, w1, half);

        // The bottom row uses maximum/total instead; for example, maximum 120 and total 480 on a
        // width of 200 fill 50 pixels.
        int w2 = (int)(width * model.maximum / model.total);
        graphics.setColor(model.alarm ? Color.RED : LevelBarModel.barColor2);
        graphics.fillRect(0, half, w2, height);
        graphics.setColor(LevelBarModel.lineColor);
        graphics.drawLine(w2, half, w2, height);

        // A mark is drawn only for a positive value, as a thin rectangle on the same scale as its
        // row.
        if (model.mark1 > 0) {
            g2d.setColor(LevelBarModel.markColor);
            graphics.drawRect((int)(width * model.mark1 / model.maximum),
                    0, 1, half);
        }

        if (model.mark2 > 0) {
            g2d.setColor(LevelBarModel.markColor);
            graphics.drawRect((int)(width * model.mark2 / model.total), half + 1,
                    1, half);
        }

        g2d.setColor(model.highlight ? Color.RED : Color.BLACK);
        graphics.setFont(LevelBarModel.textFont);

        FontRenderContext frc = g2d.getFontRenderContext();
        // Each text is centred horizontally from its string bounds in the current font render
        // context, and placed vertically around the middle of its row, using half for the top row
        // and 3*half for the bottom row.
        String s =
            StringUtils.format(model.value, false) + " / " +
                    StringUtils.format(model.maximum, false);
        Rectangle2D r2d = LevelBarModel.textFont.getStringBounds(s, frc);
        graphics.drawString(s, (width - ((int)r2d.getWidth() - 2)) / 2,
                (half + ((int)r2d.getHeight() - 2)) / 2);
        s = StringUtils.format(model.maximum, false) + " / " +
                StringUtils.format(model.total, false);
        r2d = LevelBarModel.textFont.getStringBounds(s, frc);
        graphics.drawString(s, (width - ((int)r2d.getWidth() - 2)) / 2,
                (3*half + ((int)r2d.getHeight() - 2)) / 2);


        // These lines are drawn after the text so that they lie on top: the row divider and the
        // top and left edges use the line colour, and the right and bottom edges use the border
        // colour.
        graphics.setColor(LevelBarModel.lineColor);
        graphics.drawLine(0, half, width, half);

        graphics.setColor(LevelBarModel.borderColor);
        graphics.drawLine(width - 1, 0, width - 1, height - 1);
        graphics.drawLine(0, height - 1, width - 1, height - 1);

        graphics.setColor(LevelBarModel.lineColor);
        graphics.drawLine(0, 0, width - 1, 0);
        graphics.drawLine(0, 0, 0, height);
    }
}
