package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Each click builds a fresh AboutDialog. No reference to it is kept here.
 */
final class AboutAction extends AbstractAction {

	private HelpMenu owner;
	
	/**
	 * Constructor. Set the name and the icon of the action.
	 *
	 * @param o The Owner
	 * @param s The name of the action (used for the tooltip and as the menu text)
	 * @param icon The icon of the action.
	 */
	AboutAction( HelpMenu o, String s, Icon icon) {
		super( s, icon);
		owner = o;
	}

	/** Shows the about dialog
	 * @param e The action event raised
	 */
	@Override
	public final void actionPerformed( ActionEvent e) {
		// The dialog is given the main window, reached through the menu's owner field.
		new AboutDialog( owner.owner);
	}
}
