/*
 * Reacts to the public-key checkbox of UserAccountDialog by enabling or disabling the key file and
 * passphrase fields, their labels and the browse button together, then reruns the OK-button check
 * and the key file coloring so both match the new checkbox state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

final class AuthToggleListener implements ItemListener
{
	private Runnable keyFileUpdater;
	private JLabel keyFileLabel;
	private JLabel passphraseLabel;
	private UserAccountDialog dialog;

	private Runnable validator;

	/**
	 * @param userAccountDialog
	 * @param _keyFileLabel
	 * @param _passphraseLabel
	 * @param _updater
	 * @param _keyFileUpdater
	 */
	AuthToggleListener( UserAccountDialog userAccountDialog,
		JLabel _keyFileLabel, JLabel _passphraseLabel, Runnable _updater, Runnable _keyFileUpdater )
	{
		this.dialog = userAccountDialog;
		this.keyFileLabel = _keyFileLabel;
		this.passphraseLabel = _passphraseLabel;
		this.validator = _updater;
		this.keyFileUpdater = _keyFileUpdater;
	}

	/**
	 * Called by the listener on state changed
	 */
	@Override
	public final void itemStateChanged( ItemEvent ievt )
	{
		boolean _enabled = this.dialog.publicKeyCheck.isSelected();
		// Enable disable "private key file" fields
		this.dialog.keyFileField.setEnabled( _enabled );
		this.dialog.passphraseField.setEnabled( _enabled );
		this.keyFileLabel.setEnabled( _enabled );
		this.passphraseLabel.setEnabled( _enabled );
		this.dialog.browseButton.setEnabled( _enabled );
		// Revalidate
		this.validator.run();
		// Recolors the key file field for the new checkbox state; the dialog's KeyFileStateUpdater
		// also reruns the OK-button check itself.
		this.keyFileUpdater.run();
	}
}
