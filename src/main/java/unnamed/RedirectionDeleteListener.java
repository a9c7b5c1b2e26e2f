package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.util.ErrorDialogs;

/**
 * Deletes the selected redirection after the user confirms.
 */
final class RedirectionDeleteListener implements ActionListener
{
	/**
	 * Save the instance that 'owns' this listener
	 */
	private RedirectionPanel redirectionPanel;
	
	/**
	 * Constructor
	 * @param redirectionConfigPanel Pointer to the panel that will be updated
	 */
	RedirectionDeleteListener( RedirectionPanel redirectionConfigPanel )
	{
		// We memorize the reference to the panel
		this.redirectionPanel = redirectionConfigPanel;
	}
	
    @Override
	public final void actionPerformed( ActionEvent e )
	{
		// Ask confirmation
		int _response = ErrorDialogs.confirm( "Do you really want to remove this redirection ?", this.redirectionPanel.owner );
		// Only answer 0 deletes; declining leaves both the table and the modified flag as they
		// were.
		if ( _response == 0 )
		{
			// Remove selected row
			this.redirectionPanel.table.removeSelectedRow();
			// Refresh Table
			this.redirectionPanel.table.refresh();
			// The table has been modified, we set the modified flag.
			this.redirectionPanel.setModified( true );
		}
	}
}
