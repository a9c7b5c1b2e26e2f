/*
 * When OK is pressed, copies the account dialog's protocol, user, host, password, passphrase and
 * key file into a RemoteLogSpec, then disposes the dialog. The password goes to the spec's path
 * and the passphrase to its description, each encrypted with PasswordCipher.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

final class UserAccountOkListener implements ActionListener {

	private RemoteLogSpec settings;
	private UserAccountDialog dialog;
	
	
	UserAccountOkListener(UserAccountDialog dialog,
			RemoteLogSpec settings) {
		this.dialog = dialog;
		this.settings = settings;
	}
	
	public final void actionPerformed (ActionEvent e) {
		// Set before anything else, so the dialog reads as accepted unless password encryption
		// fails below.
		dialog.accepted = true;
		
		settings.setProtocol( dialog.protocolBox.getSelectedItem().toString());
		
		settings.setUser( dialog.userField.getText());
		settings.setHost( dialog.hostField.getText());
		
		String encryptedPass = null;
		try {
			// A non-default echo char means the field was never typed in, since its key listener
			// restores the default on the first press. In that case the stored value is left as it
			// was.
			if (dialog.passwordField.getEchoChar() == dialog.defaultEchoChar) {
				// Save = encrypt and save password
				if (dialog.passwordField.getPassword().length > 0) {
					encryptedPass = PasswordCipher.encrypt(dialog.passwordField.getPassword());
					settings.setPath( encryptedPass);
				}else{ // password field is empty
					settings.setPath(null);
				}
			}
		}catch (Exception ex) {
			ErrorDialogs.showError("Error while encrypting password: " + ex,
					MainWindow.getInstance());
			
			// A password failure undoes acceptance and closes the dialog, skipping passphrase and
			// key file. Protocol, user and host are already written.
			dialog.accepted = false;
			dialog.dispose();
			return;
		}
		
		// Save passphrase
		try {
			if (dialog.passphraseField.getEchoChar() == dialog.defaultEchoChar) {
				// Save = encrypt and save passphrase
				if (dialog.passphraseField.getPassword().length > 0) {
					String psp = PasswordCipher.encrypt( dialog.passphraseField.getPassword());
					settings.setDescription( psp);
				}else{ // passphrase field is empty
					settings.setDescription( null);
				}
			}
		}catch (Exception ex){
			// Unlike the password, a passphrase failure only reports the error; accepted stays
			// true and the key file is still saved.
			ErrorDialogs.showError("Unable to encrypt and save passphrase:\n"
					+ StringUtils.formatException(ex), dialog);
		}
		
		// Save key file
		if (dialog.keyFileField.getText().trim().length() > 0) { // field is not empty
			// Blank key file text is stored as null; otherwise the trimmed path is stored.
			settings.setArguments( dialog.keyFileField.getText().trim());
		}else{ // field is empty
			settings.setArguments( null);
		}
			
		dialog.dispose();
	}
}
