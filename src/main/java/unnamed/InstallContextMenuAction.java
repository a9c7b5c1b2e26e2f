/*
 * Button action that makes the owning dialog run the context menu setup program in install mode,
 * passing true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class InstallContextMenuAction extends AbstractAction {

	private WindowsExplorerDialog dialog;
	
	
	InstallContextMenuAction (WindowsExplorerDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		WindowsExplorerDialog.runContextMenuSetup(dialog, true);
	}
}
