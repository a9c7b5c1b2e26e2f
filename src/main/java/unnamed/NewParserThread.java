package unnamed;

/**
 * Opens the parser dialog with no item to edit and inserts whatever it returns.
 */
final class NewParserThread extends Thread
{
	private NewParserListener listener;

	/**
	 * Constructor
	 * @param name Name of the thread
	 */
	NewParserThread( NewParserListener newParserListener, String name )
	{
		super( name );
		// Store reference to the listener
		this.listener = newParserListener;
	}

    @Override
	public final void run()
	{
		// Open dialog box
		final BaseItem[] _items = this.listener.panel.openParserDialog( null );
		// If the dialog returned items
		if ( _items != null )
		{
			for ( int i = 0 ; i < _items.length ; i++ )
			{
				// Item i goes to row i, so the items keep their order at the top of the table.
				final ParserConfig _config = new ParserConfig( _items[ i ] );
				// Adds new config to the beginning of the list
				this.listener.panel.parserTable.addRow( _config, i );
			}
			// Refresh view
			this.listener.panel.parserTable.refresh();
			// A null result changes nothing; an empty array still refreshes, selects row 0 and
			// sets the modified flag.
			this.listener.panel.onParsersChanged();
			// Select first parser
			this.listener.panel.parserTable.getSelectionModel().setSelectionInterval( 0, 0 );
			this.listener.panel.parserTable.scrollRectToVisible( this.listener.panel.parserTable.getCellRect( 0, 0, false ) );
			this.listener.panel.setModified( true );
		}
	}
}
