/*
 * Paint that wraps a RadialGradientPaint centred on the point (width, height) and hands both Paint
 * methods to it.
 */
package unnamed;

import java.awt.Color;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Radial paint fading from an inner colour at the bottom-right corner of an area to an outer
 * colour at the given distance.
 */
public final class VignettePaint implements Paint {

    private final RadialGradientPaint paint;

    public VignettePaint(int width, int height, Color inner, int size, Color outer) {
        // The radius is kept at least 1, since RadialGradientPaint rejects a radius that is not
        // positive, so a size of 0 gives 1. Fraction 0 is the inner colour at the centre and
        // fraction 1 the outer colour at the radius; NO_CYCLE carries the outer colour past it.
        paint = new RadialGradientPaint(new Point2D.Float(width, height), Math.max(1, size),
            new float[] {0f, 1f}, new Color[] {inner, outer}, MultipleGradientPaint.CycleMethod.NO_CYCLE);
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform xform, RenderingHints hints) {
        return paint.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public int getTransparency() {
        return paint.getTransparency();
    }
}
