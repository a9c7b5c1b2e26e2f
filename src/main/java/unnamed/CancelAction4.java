package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction4 extends AbstractAction {
	private PasswordDialog d = null;

	CancelAction4(PasswordDialog d, String label) {
		super(label);
		this.d = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		this.d.cancelled = true;
		this.d.dispose();
	}
}
