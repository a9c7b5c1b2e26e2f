/*
 * When created with initialState false, the first key press restores the dialog's default echo
 * char and empties the password field; later presses change nothing.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class PasswordFieldKeyListener extends KeyAdapter{
	private boolean cleared;
	private boolean initial;
	private UserAccountDialog dialog;
	
	
	PasswordFieldKeyListener(UserAccountDialog dialog, boolean initialState) {
		this.dialog = dialog;
		initial = initialState;
		cleared = initial;
	}
	
	public final void keyPressed (KeyEvent e) {
		if (cleared == false) {
			cleared = true;
			dialog.passwordField.setEchoChar (dialog.defaultEchoChar);
			dialog.passwordField.setText("");
		}
	}
}
