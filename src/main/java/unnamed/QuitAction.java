package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Quits by calling saveSettingsAndExit on the main window. It is reached through the menu's owner field.
 */
final class QuitAction extends AbstractAction {

	private FileMenu owner;
	
	/**
	 * Constructor. Set the name and the icon of the action.
	 *
	 * @param e The Owner
	 * @param s The name of the action (used for the tooltip and as the menu text)
	 * @param icon The icon of the action.
	 */
	QuitAction( FileMenu e, String s, Icon icon) {
		super( s, icon);
		owner = e;
	}

	/** Quits the application through #saveSettingsAndExit.
	 * @param e The action event raised
	 */
	@Override
	public final void actionPerformed( ActionEvent e) {
		owner.owner.saveSettingsAndExit();
	}
}
