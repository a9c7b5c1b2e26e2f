package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button handler: closes the editor and saves the SMTP settings and the alert.
 */
final class EmailAlertOkListener implements ActionListener {

	private EmailAlertEditor dialog;
	
	
	EmailAlertOkListener(EmailAlertEditor dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		dialog.close( false);
	}
}
