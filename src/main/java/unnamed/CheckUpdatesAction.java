package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * The menu parameter is ignored and no reference to it is kept.
 */
final class CheckUpdatesAction
extends AbstractAction {
	
	/**
	 * Constructor. Set the name and the icon of the action.
	 *
	 * @param o The Owner
	 * @param s The name of the action (used for the tooltip and as the menu text)
	 * @param icon The icon of the action.
	 */
	CheckUpdatesAction( HelpMenu o, String s, Icon icon) {
		super( s, icon);
	}
	
	/** Starts the update check from the event dispatch thread.
	 *
	 * @param e The action event raised
	 */
	@Override
	public final void actionPerformed( ActionEvent e) {
		// invokeLater runs UpdateCheckTask on the event dispatch thread after the current event
		// completes.
		SwingUtilities.invokeLater( new UpdateCheckTask( this));
	}
}
