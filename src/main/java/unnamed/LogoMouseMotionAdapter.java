/*
 * Tracks the mouse over the About logo. Over the image it shows a hand cursor and the version
 * tooltip and pauses the fade; anywhere else it restores the default cursor, clears the tooltip
 * and resumes the fade.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class LogoMouseMotionAdapter extends MouseMotionAdapter {
    private LogoPanel logoPanel;

    LogoMouseMotionAdapter(LogoPanel logoPanel, AboutDialog dialog)
    {
    	this.logoPanel = logoPanel;
    }

    @Override
    public final void mouseMoved(MouseEvent e)
    {
        if (this.logoPanel.isOverLogo(e.getX(), e.getY())) {
            this.logoPanel.setCursor(Cursors.HAND_CURSOR);
            this.logoPanel.setToolTipText("LogMX v3.0.2");
            // pause and resumeAnimation both return early when already in the requested state, so
            // the stream of move events does no repeated work.
            this.logoPanel.aboutDialog.animThread.pause();
        } else {
            this.logoPanel.setCursor(Cursors.DEFAULT_CURSOR);
            this.logoPanel.setToolTipText(null);
            this.logoPanel.aboutDialog.animThread.resumeAnimation();
        }
    }
}
