package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.LevelRedirection;

final class RedirectionEditListener implements ActionListener
{
	/**
	 * Save the instance that 'owns' this listener
	 */
	private RedirectionPanel redirectionPanel;
	
	/**
	 * Constructor
	 * @param redirectionConfigPanel Pointer to the panel that will be updated
	 */
	RedirectionEditListener( RedirectionPanel redirectionConfigPanel )
	{
		// We memorize the reference to the panel
		this.redirectionPanel = redirectionConfigPanel;
	}
	
    /**
     * No row is replaced here; after OK the table is only refreshed, so any change must reach it
     * through the selected object handed to the dialog. Cancel skips both refresh and flag.
     */
    @Override
	public final void actionPerformed( ActionEvent e )
	{
		// Get selection
		LevelRedirection _option = redirectionPanel.table.getSelectedRedirection();
		// If there is nothing selected
		if ( _option == null )
		{
			// Nothing selected: no dialog is opened.
			return;
		}

		// Create dialog box
		RedirectionEditDialog _dialog = new RedirectionEditDialog( this.redirectionPanel.owner, _option );
		// Open the dialog
		boolean _confirmed = _dialog.showDialog();

		// If the user clicked OK
		if ( _confirmed )
		{
			// Update view
			this.redirectionPanel.table.refresh();

			// Sets the 'modified' flag, reflecting the changed table.
			this.redirectionPanel.setModified( true );
		}
	}
}
