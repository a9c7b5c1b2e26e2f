/*
 * Disposes the About dialog when the mouse is pressed on the logo image; presses elsewhere in the
 * panel are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LogoMouseAdapter extends MouseAdapter {
    private LogoPanel logoPanel;

    LogoMouseAdapter(LogoPanel logoPanel, AboutDialog dialog)
    {
    	this.logoPanel = logoPanel;
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        // Disposing fires windowClosed, which stops the animation thread through
        // AboutWindowListener.
        if (this.logoPanel.isOverLogo(e.getX(), e.getY()))
            this.logoPanel.aboutDialog.dispose();
    }
}
