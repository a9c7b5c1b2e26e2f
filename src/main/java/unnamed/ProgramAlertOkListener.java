/*
 * OK button listener that closes the program alert editor with cancel false, so the fields are
 * saved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgramAlertOkListener implements ActionListener {

	private ProgramAlertEditor dialog;
	
	ProgramAlertOkListener(ProgramAlertEditor dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed (ActionEvent e) {
		dialog.close( false);
	}
}
