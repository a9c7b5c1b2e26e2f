package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

final class FirstUseTipsAction
extends AbstractAction {
	
	final HelpMenu owner;
	
	/**
	 * Constructor. Set the name and the icon of the action.
	 *
	 * @param o The Owner
	 * @param s The name of the action (used for the tooltip and as the menu text)
	 * @param i The icon of the action.
	 */
	FirstUseTipsAction( HelpMenu o, String s, Icon i) {
		super( s, i);
		owner = o;
	}
	
	/** (Re)show the first use tips window.
	 * @param e The action event raised
	 */
	@Override
	public final void actionPerformed( ActionEvent e) {
		
		// invokeLater defers the launch until the current event finishes. AssistantLauncher then
		// hands it to a separate thread.
		SwingUtilities.invokeLater( new AssistantLauncher( this));
		
	}
}
