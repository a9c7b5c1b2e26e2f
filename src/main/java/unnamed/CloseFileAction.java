package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Delegates to the main window through the menu's owner field and keeps no state of its own.
 */
final class CloseFileAction extends AbstractAction {

	private FileMenu owner;
	
	/**
	 * Constructor. Set the name and the icon of the action.
	 *
	 * @param o The Owner
	 * @param s The name of the action (used for the tooltip and as the menu text)
	 * @param icon The icon of the action.
	 */
	CloseFileAction( FileMenu o, String s, Icon icon) {
		super( s, icon);
		owner = o;
	}

	/** Closes the current tab.
	 * @param e The action event raised
	 */
	@Override
	public final void actionPerformed( ActionEvent e) {
		owner.owner.closeCurrentTab();
	}
}
