/*
 * Action that closes the program alert editor as cancelled, leaving the alert unchanged; used by
 * both the Cancel button and Escape.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ProgramAlertCancelAction extends AbstractAction {
	private ProgramAlertEditor dialog;
	
	
	ProgramAlertCancelAction(ProgramAlertEditor dialog, String text){
		super (text);
		this.dialog = dialog;
	}
	
	public final void actionPerformed (ActionEvent e) {
		dialog.close( true);
	}
}
