/*
 * Shows a fixed explanation of public key authentication in a message dialog, parented to the
 * account dialog, when its help icon is pressed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.ErrorDialogs;

final class HelpMouseListener extends MouseAdapter
{
	private UserAccountDialog dialog;

	HelpMouseListener( UserAccountDialog userAccountDialog )
	{
		// Kept only as the parent window for the message.
		this.dialog = userAccountDialog;
	}

	/**
	 * Called when the ssh key info icon is pressed
	 */
    @Override
	public final void mousePressed( MouseEvent mevt )
	{
		// Only the primary mouse button opens the message; other buttons are ignored.
		if ( mevt.getButton() == MouseEvent.BUTTON1 )
		{
			ErrorDialogs.showMessage(
				"If you use public key authenatication, you don't have to specify a password.\n" +
					"If the public key authentication fails, LogMX will then try to connect using the\n" +
					"password only if it was set here.\n\n" +
					"Specifying a passphrase for the private "
					+ "key file is optionnal here (even if it is\n" +
					"protected by a passprase): if you don't, LogMX will ask you to enter this \n" +
					"passphrase every time it is required, without saving it to disk.\n\n" +
					"Please use only a DSA or RSA private key, in OpenSSH format.",
				this.dialog );
		}
	}

}
