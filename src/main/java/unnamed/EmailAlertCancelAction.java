package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shared by Cancel and Escape. Closes without saving the SMTP settings or the alert.
 */
final class EmailAlertCancelAction extends AbstractAction {

	private EmailAlertEditor dialog;
	
	
	EmailAlertCancelAction(EmailAlertEditor dialog, String text){
		super( text);
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		dialog.close( true);
	}
}
