package unnamed;

/**
 * Opens the parser dialog with no item to edit and inserts whatever it returns.
 */
final class LoadParsersThread extends Thread
{
	private NewParserListener listener;

	/**
	 * Constructor
	 * @param name Name of the thread
	 */
	LoadParsersThread( NewParserListener newParserListener, String name )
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
			for ( BaseItem _item : _items )
			{
				// Each item is inserted at index 0, so the last item of the array ends up first in
				// the table.
				final ParserConfig _config = new ParserConfig( _item );
				// Adds new config to the beginning of the list
				this.listener.panel.parserTable.addRow( _config, 0 );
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
