/*
 * Paints the left panel of the About dialog. It draws a horizontal gradient background, fades to
 * white over the lower two thirds, and draws the logo centered horizontally at y=60 with the
 * opacity set by AnimationThread through setAlpha. isOverLogo uses the same placement so that the
 * mouse adapters' hit tests match what is drawn.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

final class LogoPanel extends JPanel {
    private float alpha = 0.0F;
	final AboutDialog aboutDialog;

    public LogoPanel(AboutDialog dialog)
    {
    	this.aboutDialog = dialog;
        addMouseListener(new LogoMouseAdapter(this, dialog));
        addMouseMotionListener(new LogoMouseMotionAdapter(this, dialog));
    }

    @Override
    public final void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D)graphics;
        int width = getWidth();
        int height = getHeight();
        // The cyclic gradient runs from the background color at x=0 to white at x=30, then back
        // again, repeating across the width.
        g.setPaint(new GradientPaint(0.0F, 0.0F, getBackground(), 30.0F, 0.0F, Color.WHITE, true));
        g.fillRect(0, 0, width, height);
        Color transparentWhite = new Color(255, 255, 255, 0);
        // The fade covers the lower two thirds; for a height of 100, fadeHeight is 66 and fadeTop
        // is 34.
        int fadeHeight = (height << 1) / 3;
        int fadeTop = height - fadeHeight;
        g.setPaint(new GradientPaint(0.0F, fadeTop, transparentWhite, 0.0F, height, Color.WHITE, false));
        g.fillRect(0, fadeTop, width, fadeHeight);
        int logoWidth = AboutDialog.logoImage.getWidth(this);
        // The composite is set only after the backgrounds are filled, so only the logo is drawn
        // translucent.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
        g.drawImage(AboutDialog.logoImage, (width - logoWidth) / 2, 60, null);
    }

    public final void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    /** Tells whether the given point lies on the logo image. */
    boolean isOverLogo(int x, int y)
    {
        int width = getWidth();
        int logoWidth = AboutDialog.logoImage.getWidth(this);
        int logoHeight = AboutDialog.logoImage.getHeight(this);
        int left = (width - logoWidth) / 2;
        // Bounds are inclusive. For example, with a panel 90 wide and a logo 32 by 32, left is 29,
        // so x runs from 29 to 61 and y from 60 to 92.
        return x >= left && x <= left + logoWidth && y >= 60 && y <= logoHeight + 60;
    }
}
