package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Greys out the user and password fields while authentication is not checked.
 */
final class EmailAuthToggleListener implements ActionListener {

	private EmailAlertEditor dialog;
	
	
	EmailAuthToggleListener (EmailAlertEditor dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed (ActionEvent e) {
		// The fields updater enables the user and password fields and re-checks OK.
		new EmailAlertFieldsUpdater (dialog).run();
	}
}
