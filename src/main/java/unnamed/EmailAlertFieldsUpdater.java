package unnamed;

/**
 * Keeps OK and the user and password fields in step with the other fields. Runs on each edit of
 * the recipient and server fields, on each click on the authentication checkbox, and when the
 * editor is shown.
 */
final class EmailAlertFieldsUpdater implements Runnable {
	private EmailAlertEditor dialog;
	
	
	EmailAlertFieldsUpdater (EmailAlertEditor dialog) {
		this.dialog = dialog;
	}
	
	public final void run() { // Update fields status
		// OK needs a recipient, a host, a sender and a port number
		final String recipients = dialog.toField.getText() + dialog.ccField.getText() + dialog.bccField.getText();
		dialog.okButton.setEnabled(recipients.trim().length() != 0
				&& dialog.hostField.getText().trim().length() != 0
				&& dialog.fromField.getText().trim().length() != 0 && dialog.port() > 0);
		// User and password need authentication
		dialog.userField.setEnabled (dialog.authCheckBox.isSelected());
		dialog.passwordField.setEnabled (dialog.authCheckBox.isSelected());
	}
}
