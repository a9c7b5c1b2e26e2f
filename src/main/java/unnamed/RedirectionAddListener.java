package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.LevelRedirection;

final class RedirectionAddListener implements ActionListener
{
	/**
	 * Save the instance that 'owns' this listener
	 */
	private RedirectionPanel redirectionPanel;
	
	/**
	 * Constructor
	 * @param redirectionPanel Pointer to the panel that will be updated
	 */
	RedirectionAddListener( RedirectionPanel redirectionPanel )
	{
		// We memorize the reference to the panel
		this.redirectionPanel = redirectionPanel;
	}
	
    /**
     * The new redirection is filled in through the dialog and only added to the table when the
     * dialog reports OK; on cancel the object is simply dropped.
     */
    @Override
	public final void actionPerformed( ActionEvent e )
	{
		// New object
		LevelRedirection _option = new LevelRedirection();
		
		// Create dialog box
		RedirectionEditDialog _dialog = new RedirectionEditDialog( this.redirectionPanel.owner, _option );
		// Open the dialog
		boolean _confirmed = _dialog.showDialog();

		// If the user clicked OK
		if ( _confirmed )
		{
			// Add the new redirection
			this.redirectionPanel.table.addRedirection( _option );
			// Refresh view
			this.redirectionPanel.table.refresh();
			// The table has been modified, we set the modified flag.
			this.redirectionPanel.setModified( true );
		}
	}
}
