/*
 * Handles OK for PasswordDialog: clears its cancelled flag and then disposes it, which ends the
 * modal wait.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordOkListener implements ActionListener {
	private PasswordDialog d = null;

	PasswordOkListener(PasswordDialog d) {
		this.d = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		this.d.cancelled = false;
		this.d.dispose();
	}
}
