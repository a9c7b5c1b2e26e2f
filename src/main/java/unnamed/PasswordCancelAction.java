/*
 * Cancel action for a PasswordDialog: flags the dialog cancelled, then closes it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasswordCancelAction extends AbstractAction {
	private PasswordDialog d = null;

	PasswordCancelAction(PasswordDialog d, String label) {
		super(label);
		this.d = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		// The flag is set before dispose, so it already holds when the dialog closes.
		this.d.cancelled = true;
		this.d.dispose();
	}
}
