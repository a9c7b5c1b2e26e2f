package unnamed;

final class EditParserThread extends Thread
{
	private ParserConfigPanel panel;

	/**
	 * Constructor
	 * @param name Name of the thread
	 */
	EditParserThread( ParserConfigPanel panel, String name )
	{
		super( name );
		// Store reference to the panel
		this.panel = panel;
	}

    /**
     * The row index is read before the dialog opens, so the replacement goes where the edited
     * parser was. A null result leaves the table unchanged.
     */
    @Override
	public final void run()
	{
		// get selected row index
		int _selectedRow = this.panel.parserTable.getSelectedRow();
        // Get the item of the selected parser
        BaseItem _parserItem = this.panel.parserTable.getSelectedConfig().getParser();

        // Open dialog box
		final BaseItem[] _items = this.panel.openParserDialog( _parserItem );

		// If the dialog returned items
		if ( _items != null )
		{
			// Remove old parser
			this.panel.parserTable.getRows().remove( _selectedRow );

			// Add new parsers at the position of the old one
			for ( int i = 0 ; i < _items.length ; i++ )
			{
				ParserConfig _config = new ParserConfig( _items[ i ] );
				// Items fill consecutive rows from the old index: editing row 2 into three items
				// gives rows 2, 3 and 4.
				this.panel.parserTable.addRow( _config, _selectedRow + i );
			}

			// Refresh view
            this.panel.parserTable.refresh();
			this.panel.onParsersChanged();
			this.panel.setModified( true );
		}
	}
}
