/*
 * Opens a file chooser from the dialog's browse button and, when the user approves a file, writes
 * its absolute path into the key file field, which sets off that field's document listener in the
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class BrowseKeyFileListener implements ActionListener
{
	private UserAccountDialog dialog;

	BrowseKeyFileListener( UserAccountDialog userAccountDialog )
	{
		this.dialog = userAccountDialog;
	}

	/**
	 * Called by the browse button
	 */
    @Override
	public final void actionPerformed( ActionEvent aevt )
	{
		// Create the filechooser
		JFileChooser _fileChooser = new JFileChooser();
		// Set specific properties
		_fileChooser.setDialogTitle( "Select an OpenSSH DSA or RSA private key..." );
		_fileChooser.setAcceptAllFileFilterUsed( false );
		_fileChooser.setFileHidingEnabled( false );
		// Adding 'key' filter
		_fileChooser.addChoosableFileFilter( new KeyFileFilter( this ) );
		// Opening current path
		if ( this.dialog.keyFileField.getText().trim().length() > 0 )
		{
			// The field usually holds a key file path; JFileChooser opens that file's parent
			// directory when given a non-directory.
			_fileChooser.setCurrentDirectory( new File( this.dialog.keyFileField.getText().trim() ) );
		}
		// Opening dialog
		int _response = _fileChooser.showOpenDialog( this.dialog );
		if ( _response == JFileChooser.APPROVE_OPTION )
		{
			// File approved
			this.dialog.keyFileField.setText( _fileChooser.getSelectedFile().getAbsolutePath() );
		}
	}
}
