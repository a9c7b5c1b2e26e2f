/*
 * Focus listener that selects all text in the dialog's password field each time that field gains
 * focus.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PasswordFieldFocusListener extends FocusAdapter {

	private UserAccountDialog dialog;
	
	
	PasswordFieldFocusListener(UserAccountDialog dialog){
		this.dialog = dialog;
	}
	
	public final void focusGained (FocusEvent e) {
		dialog.passwordField.selectAll();
	}
}
