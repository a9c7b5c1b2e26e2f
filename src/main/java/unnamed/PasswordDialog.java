/*
 * Modal dialog that asks for a user's password on a host and returns it only in encrypted form,
 * along with whether to remember it. showAndGetPassword sets the cancelled flag to true, then
 * blocks while the dialog is shown. PasswordOkListener clears the flag before disposing the
 * dialog, so pressing OK yields an encrypted string and any close that leaves the flag set yields
 * null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public final class PasswordDialog extends JDialog {
	private JButton okButton = null;
	private String username = null;
	/**
	 * Package-visible so that PasswordOkListener can clear it; showAndGetPassword reads it once
	 * the modal dialog has closed.
	 */
	boolean cancelled = false;
	private JPasswordField passwordField = new JPasswordField();
	private JCheckBox rememberBox = null;

	public PasswordDialog(final String user, final String host, final String kind, final String connectionType) {
		// The dialog is modal and owned by the main window, so setVisible in showAndGetPassword
		// blocks until the dialog is disposed.
		super(MainWindow.getInstance(), "Connection " + connectionType, true);

		this.username = user;

		this.rememberBox = new JCheckBox("Remember this " + connectionType);

		JPanel pwdPanel = new JPanel(new BorderLayout(2, 5));
		pwdPanel.add(new JLabel("Please enter " + this.username + "'s " + connectionType + " for [" + kind + "] on [" + host + "]:"), BorderLayout.CENTER);

		pwdPanel.add(this.passwordField, BorderLayout.SOUTH);

		JPanel userPwdPanel = new JPanel(new BorderLayout(15, 2));
		userPwdPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		userPwdPanel.add(pwdPanel, BorderLayout.CENTER);
		userPwdPanel.add(new JLabel(Cursors.passwordIcon), BorderLayout.WEST);

		this.okButton = new JButton("OK");
		this.okButton.addActionListener(new PasswordOkListener(this));

		// The Cancel button and the escape binding set up below share this one action instance.
		AbstractAction aa = new PasswordCancelAction(this, "Cancel");
		JButton cancelButton = new JButton(aa);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 12, 2));

		buttonPanel.add(this.okButton);
		buttonPanel.add(cancelButton);

		JPanel rememberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rememberPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		rememberPanel.add(this.rememberBox);

		getContentPane().add(userPwdPanel, BorderLayout.NORTH);
		getContentPane().add(buttonPanel, BorderLayout.CENTER);
		getContentPane().add(rememberPanel, BorderLayout.SOUTH);

		this.okButton.setDefaultCapable(true);
		this.getRootPane().setDefaultButton(this.okButton);

		Commands.bindEscapeAction(this.getRootPane(), aa);

		pack();

		Commands.centerOnOwner(this, MainWindow.getInstance());
	}

	/**
	 * Shows the {@link PasswordDialog} as a modal dialog and returns an encryption of the password that has been input by the user
	 * 
	 * @return the encrypted password, or null if the dialog was cancelled
	 */
	public final String showAndGetPassword() {
		// Preset to true so that any close which does not clear the flag makes this method return
		// null.
		this.cancelled = true;
		this.setVisible(true);

		if (this.cancelled) {
			return null;
		}

		try {
			// encrypt zeroes the char array it receives; getPassword returns a new array, so the
			// field's own text is not cleared.
			final String pwd = PasswordCipher.encrypt(this.passwordField.getPassword());
			return pwd;
		} catch (Exception ex) {
			// Wrapped unchecked so that callers need not handle the checked exception.
			throw new RuntimeException("Unable to encrypt password", ex);
		}
	}

	/**
	 * Indicates whether the password should be remembered or not
	 */
	public final boolean isRemembered() {
		return this.rememberBox.isSelected();
	}
}
