package unnamed;

import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;
import com.tortaria.logmx.util.ErrorDialogs;

// ////////////////////////////////////////////////////////////////////////
// //////////////// CLASS : SshUserInfo //////////////////
// ////////////////////////////////////////////////////////////////////////

/**
 * <p>
 * Instances of this class are used to pass password and passphrase for SSH
 * connection.
 * </p>
 */
public final class SshUserInfo implements UIKeyboardInteractive, UserInfo {

	/**
	 * SSH host to connect to.
	 */
	private String host = null;

	/**
	 * User account.
	 */
	private String userName = null;

	/**
	 * Password for SSH connection.
	 */
	private String password = null;

	/**
	 * Passphrase for SSH connection.
	 */
	private String passphrase = null;

	/**
	 * Protocol of the stored account (the manager's protocol name).
	 */
	private String protocol = null;

	/**
	 * Path to private key file.
	 */
	private String keyFile = null;

	/**
	 * Does the user ask to remember or not the password?
	 */
	private boolean savePassword = false;

	/**
	 * Does the user ask to remember or not the passphrase?
	 */
	private boolean savePassphrase = false;

	/**
	 * Constructor for creating an information fetcher. When password or
	 * passphrase are needed, then dialogs will ask for them.
	 * 
	 * @param userName
	 *            User account.
	 * @param host
	 *            SSH host.
	 * @param protocol
	 *            Protocol of the stored account.
	 * @param keyFile
	 *            Path to private key file.
	 */
	public SshUserInfo(String userName, String host, String protocol, String keyFile) {
		// User, host and protocol together select the stored credential looked up in
		// promptPassphrase and fetchPassword.
		this.userName = userName;
		this.host = host;
		this.protocol = protocol;
		this.keyFile = keyFile;
	}

	/**
	 * Retrieves the password. Method implementation of {@link UserInfo}
	 * interface.
	 * 
	 * @return Password for SSH connection.
	 * @throws RuntimeException
	 *             if the password could not be decrypted.
	 */
	public final String getPassword() {
		try {
			// The field is passed through PasswordCipher.decrypt on every call. Any failure is
			// rethrown unchecked because the interface method declares no checked exception.
			return new String(PasswordCipher.decrypt(password));
		} catch (Exception e) {
			throw new RuntimeException("Unable to decrypt password", e);
		}
	}

	/**
	 * Asks the user the given question. Method implementation of
	 * {@link UserInfo} interface.
	 * 
	 * @param prompt
	 *            Prompt to show.
	 * @return <code>true</code> if the user selects yes. Return
	 *         <code>false</code> otherwise.
	 */
	public final boolean promptYesNo(String prompt) {
		int decision = ErrorDialogs.confirm(prompt, MainWindow.getInstance());

		// Only decision 0 counts as yes; every other value is no.
		if (decision == 0)
			return true;

		return false;
	}

	/**
	 * Retrieves the passphrase. Method implementation of {@link UserInfo}
	 * interface.
	 * 
	 * @return Passphrase for SSH connection.
	 * @throws RuntimeException
	 *             if the passphrase could not be decrypted.
	 */
	public final String getPassphrase() {
		try {
			return new String(PasswordCipher.decrypt(passphrase));
		} catch (Exception e) {
			throw new RuntimeException("Unable to decrypt passphrase", e);
		}
	}

	/**
	 * Asks the user to enter a passphrase. Method implementation of
	 * {@link UserInfo} interface.
	 * 
	 * @param prompt
	 *            Prompt to show.
	 * @return <code>true</code> if the user typed a passphrase. Return
	 *         <code>false</code> otherwise.
	 */
	public final boolean promptPassphrase(String prompt) {

		// Once a passphrase is known it is returned as available without asking again.
		if (passphrase == null) {

			PasswordDialog pwdDialog = null;
			FlaggedLogSpec passphraseWithFlag = null;
			RemoteLogSpec storedAccount = null;
			// This local shadows the field, which is only assigned at the end from
			// passphraseWithFlag.
			String passphrase = null;

			// A stored credential for the same user, host and protocol supplies the passphrase
			// before any dialog is shown.
			storedAccount = EntryFilter.findCredential(userName, host,
					protocol);

			if (storedAccount != null)
				passphrase = storedAccount.getDescription();

			if (passphrase == null) {
				// Without a stored passphrase the user is asked, and the remember choice decides
				// whether savePasswords persists it.
				pwdDialog = new PasswordDialog(userName, host, keyFile,
						"private key passphrase");

				passphraseWithFlag = new FlaggedLogSpec(userName, host, protocol,
						storedAccount == null ? null : storedAccount.getPath(),
						pwdDialog.showAndGetPassword(),
						pwdDialog.isRemembered());

			} else {
				// A passphrase taken from storage is flagged false, so savePasswords does not
				// write it back.
				passphraseWithFlag = new FlaggedLogSpec(userName, host, protocol,
						storedAccount.getPath(), passphrase, false);
			}

			this.passphrase = passphraseWithFlag.getPassphrase();
			savePassphrase = passphraseWithFlag.remember;

			// A null passphrase reports failure to the caller.
			if (this.passphrase == null)
				return false;
			else
				return true;
		} else {
			return true;
		}
	}

	/**
	 * If the user asked to, this method persists password and passphrase. <br/>
	 *
	 */
	public final void savePasswords() {

		// Only values the user asked to remember are persisted. The password goes through
		// storePassword, and the passphrase into the existing stored credential.
		if (savePassword)
			EntryFilter.storePassword(userName, host, protocol, password);

		// The passphrase can only be saved onto an existing credential entry. Without one this
		// throws.
		if (savePassphrase) {
			RemoteLogSpec storedAccount = EntryFilter.findCredential(userName,
					host, protocol);
			if (storedAccount != null)
				storedAccount.setDescription(passphrase);
			else
				throw new RuntimeException(
						"No user account found for saving passphrase");
		}
	}

	/**
	 * Dynamically asks for password through a dialog, if the password hasn't
	 * already been given.
	 * 
	 * @return <code>true</code> if a password is available, <code>false</code>
	 *         otherwise.
	 * 
	 * @see #promptPassword(String)
	 * @see #promptKeyboardInteractive(String, String, String, String[],
	 *      boolean[])
	 */
	private boolean fetchPassword() {

		// The password is fetched at most once, and later calls reuse the cached value.
		if (password == null) {

			FlaggedLogSpec pwdIndication = EntryFilter.getPassword(userName,
					host, protocol);

			password = pwdIndication.getPassword();
			// savePassword follows the remember flag returned along with the password.
			savePassword = pwdIndication.remember;

			if (password == null)
				return false;
			else
				return true;

		} else {
			return true;
		}
	}

	/**
	 * Asks the user to enter a password. Method implementation of
	 * {@link UserInfo} interface.
	 * 
	 * @param prompt
	 *            Prompt to show.
	 * @return <code>true</code> if the user typed a password. Return
	 *         <code>false</code> otherwise.
	 * 
	 * @see #promptKeyboardInteractive(String, String, String, String[],
	 *      boolean[])
	 */
	public final boolean promptPassword(String prompt) {
		return fetchPassword();
	}

	/**
	 * Method implementation of {@link UserInfo} interface. Messages are not
	 * shown.
	 * 
	 * @param message
	 *            Message to show.
	 */
	public final void showMessage(String message) {
	}

	/**
	 * Method implementation for supporting the "keyboard-interactive"
	 * authentication method. When a single, non-echoed prompt is given, the
	 * password is used as answer.
	 * 
	 * @param destination
	 * @param name
	 * @param instruction
	 * @param questions
	 * @param password
	 * 
	 * @return <code>null</code> if no password has been given, the password
	 *         as single answer otherwise.
	 */
	public final String[] promptKeyboardInteractive(String destination, String name,
			String instruction, String[] questions, boolean[] password) {

		// Only a single non-echoed question is answered, with the password. The length check comes
		// first, so an empty question array never reaches password[0]. Any other prompt set
		// returns null.
		if (questions.length == 1 && !password[0]) {

			boolean passwordTyped = true;

			if (this.password == null) {
				passwordTyped = fetchPassword();

				if (!passwordTyped)
					return null;
			}

			// The answer is the decrypted password.
			String[] answers = { getPassword() };

			return answers;

		} else {
			return null;
		}
	}

}
