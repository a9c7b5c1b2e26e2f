package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the new-parser dialog on its own named thread, so this handler returns without waiting for
 * the dialog.
 */
final class NewParserListener implements ActionListener
{
	/**
	 * Save the instance that 'owns' this listener
	 */
	final ParserConfigPanel panel;

	/**
	 * Constructor
	 * @param parserConfigPanel Pointer to the panel that will be updated
	 */
	NewParserListener( ParserConfigPanel parserConfigPanel )
	{
		// We memorize the reference to the panel
		this.panel = parserConfigPanel;
	}

    @Override
	public final void actionPerformed( final ActionEvent actionevent )
	{
		// Open the dialog in a separate thread
		new NewParserThread( this, "LogMX_NewParserModalDialog" ).start();
	}
}
