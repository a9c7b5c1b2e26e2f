/*
 * Action that disposes its AboutDialog when run; the string given becomes the action's name, shown
 * by any button built from it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AboutCloseAction extends AbstractAction {
    private AboutDialog dialog;

    AboutCloseAction(AboutDialog dialog, String s)
    {
    	super(s);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Disposing fires windowClosed, which stops the animation thread.
        this.dialog.dispose();
    }
}
