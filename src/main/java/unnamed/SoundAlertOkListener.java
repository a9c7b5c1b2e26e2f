/*
 * OK button listener that closes the sound alert editor with cancel false, so the checkbox and
 * path are saved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SoundAlertOkListener implements ActionListener {

	private SoundAlertEditor dialog;
	
	
	SoundAlertOkListener(SoundAlertEditor dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		dialog.close( false);
	}
}
