/*
 * Reruns the OK-button check, then colors the key file field white or with the invalid color,
 * depending on the checkbox and on whether the path names an existing file.
 */
package unnamed;

import java.awt.Color;
import java.io.File;

final class KeyFileStateUpdater implements Runnable
{
	private UserAccountDialog dialog;
	private Runnable validator;

	KeyFileStateUpdater( UserAccountDialog userAccountDialog, Runnable validator )
	{
		this.dialog = userAccountDialog;
		this.validator = validator;
	}

	/**
	 * Validates the form and colors the key file field
	 */
	@Override
	public final void run()
	{
		// Update "ok" button
		this.validator.run();
		// Update keyfile field
		boolean _valid = !this.dialog.publicKeyCheck.isSelected();
		String _path = this.dialog.keyFileField.getText().trim();
		// An empty path is valid only with the checkbox off; any non-empty path must name an
		// existing non-directory, whether checked or not.
		if ( _path.length() > 0 )
		{
			File _keyFile = new File( _path );
			_valid = _keyFile.exists() && !_keyFile.isDirectory();
		}
		this.dialog.keyFileField.setBackground( _valid ? Color.WHITE : Cursors.INVALID_COLOR );
	}

}
