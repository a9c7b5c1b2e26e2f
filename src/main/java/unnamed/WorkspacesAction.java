package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Delegates to the window's action manager, reached through the menu's owner field, without
 * keeping state.
 */
final class WorkspacesAction extends AbstractAction {

	private FileMenu owner;
	
	/**
	 * Constructor. Set the name and the icon of the action.
	 *
	 * @param e The Owner
	 * @param s The name of the action (used for the tooltip and as the menu text)
	 * @param icon The icon of the action.
	 */
	WorkspacesAction( FileMenu e, String s, Icon icon) {
		super( s, icon);
		owner = e;
	}

	/** Shows the workspaces.
	 * @param e The action event raised
	 */
	@Override
	public final void actionPerformed( ActionEvent e) {
		owner.owner.getActionManager().showWorkspaces();
	}
}
