/*
 * Focus listener that selects all text in the dialog's passphrase field each time that field gains
 * focus.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PassphraseFieldFocusListener extends FocusAdapter {
	private UserAccountDialog dialog;
	
	PassphraseFieldFocusListener(UserAccountDialog dialog){
		this.dialog = dialog;
	}
	
	public final void focusGained (FocusEvent e) {
		dialog.passphraseField.selectAll();
	}
}
