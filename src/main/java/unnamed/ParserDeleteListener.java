package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.util.ErrorDialogs;

/**
 * Removes every selected parser row, but only after the user confirms.
 */
final class ParserDeleteListener implements ActionListener
{
	/**
	 * Save the instance that 'owns' this listener
	 */
	private ParserConfigPanel panel;

	/**
	 * Constructor
	 * @param parserConfigPanel Pointer to the panel that will be updated
	 */
	ParserDeleteListener( ParserConfigPanel parserConfigPanel )
	{
		// We memorize the reference to the panel
		this.panel = parserConfigPanel;
	}

    @Override
	public final void actionPerformed( ActionEvent e )
	{
		// Ask confirmation
		int _response = ErrorDialogs.confirm( "Do you really want to remove selected parser(s) ?", this.panel.owner );
		// Only a response of 0 removes rows; any other answer leaves the table untouched.
		if ( _response == 0 )
		{
			// Remove selected rows
			this.panel.parserTable.removeSelectedRows();
			// Refresh table
			this.panel.parserTable.refresh();
			// Set only after an actual removal, never when the user declines.
			this.panel.setModified( true );
		}
	}
}
