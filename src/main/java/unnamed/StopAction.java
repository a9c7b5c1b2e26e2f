package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * One command with two meanings, chosen at click time from the main window's loading state.
 */
final class StopAction extends AbstractAction {

	private FileMenu owner;
	
	/**
	 * Constructor. Set the name and the icon of the action.
	 *
	 * @param e The Owner
	 * @param s The name of the action (used for the tooltip and as the menu text)
	 * @param icon The icon of the action.
	 */
	StopAction( FileMenu e, String s, Icon icon) {
		super( s, icon);
		owner = e;
	}

	/** Stops the current load, or quits when nothing is loading.
	 * @param e The action event raised
	 */
	@Override
	public final void actionPerformed( ActionEvent e) {
		// While loading, the load is stopped. Otherwise saveSettingsAndExit runs, the same call
		// QuitAction uses.
		if( owner.owner.isLoading()) {
			owner.owner.stopLoading();
		}
		else {
			owner.owner.saveSettingsAndExit();
		}
	}
}
