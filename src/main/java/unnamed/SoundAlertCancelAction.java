/*
 * Action that closes the sound alert editor as cancelled, leaving the alert unchanged; used by
 * both the Cancel button and Escape.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SoundAlertCancelAction extends AbstractAction {

	private SoundAlertEditor dialog;
	
	
	SoundAlertCancelAction(SoundAlertEditor dialog, String text){
		super( text);
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		dialog.close( true);
	}
}
