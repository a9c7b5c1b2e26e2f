package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Only labels the chooser's file type list; accept lets every file through, so key files without
 * an extension stay selectable.
 */
final class KeyFileFilter extends FileFilter
{
	KeyFileFilter( BrowseKeyFileListener browseKeyFileListener )
	{
		// Nothing to keep
	}

	/**
	 * Returns the description of the private key files
	 */
    @Override
	public final String getDescription()
	{
		return "OpenSSH DSA or RSA private key (*.*)";
	}

	/**
	 * Returns true if the chosen file is acceptable. Every file is accepted, the content of the file is
	 * not checked.
	 * 
	 * @param file The chosen file by the user.
	 * @return <code>True</code> always
	 */
    @Override
	public final boolean accept( final File file )
	{
		// Be "accepting" no matter what is chosen.
		return true;
	}

}
