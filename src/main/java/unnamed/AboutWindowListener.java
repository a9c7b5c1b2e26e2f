/*
 * Stops the About dialog's animation thread when its window is closing or closed, so the fade loop
 * ends along with the dialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AboutWindowListener extends WindowAdapter {
    private AboutDialog dialog;

    AboutWindowListener(AboutDialog dialog)
    {
    	this.dialog = dialog;
    }

    @Override
    public final void windowClosed(WindowEvent e)
    {
        // Both events are handled because disposal through Close or a logo click fires only
        // windowClosed; a second stop just sets the flag again.
        this.dialog.animThread.stopAnimation();
    }

    @Override
    public final void windowClosing(WindowEvent e)
    {
        this.dialog.animThread.stopAnimation();
    }
}
