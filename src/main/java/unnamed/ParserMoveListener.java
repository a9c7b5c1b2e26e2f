package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ParserMoveListener implements ActionListener
{
	/**
	 * Save the instance that 'owns' this listener
	 */
	private ParserConfigPanel panel;
	
	/**
	 * Constructor
	 * @param parserConfigPanel Pointer to the panel that will be updated
	 */
	ParserMoveListener( ParserConfigPanel parserConfigPanel )
	{
		// We memorize the reference to the panel
		this.panel = parserConfigPanel;
	}
	
    /**
     * Any source other than the up button counts as a move down, so row 3 becomes 2 for the up
     * button and 4 otherwise.
     */
    @Override
	public final void actionPerformed( ActionEvent e )
	{
		// Get selected row
		int _selectedRow = this.panel.parserTable.getSelectedRow();
		// compute new selected row
		int _newSelectedRow = _selectedRow + ( ( e.getSource() == this.panel.upButton ) ? -1 : 1 );
		// Get rows
		List< ParserConfig > _rows = this.panel.parserTable.getRows();
		// Move row
		_rows.add( _newSelectedRow, _rows.remove( _selectedRow ) );

		// Refresh table and reselect row
		this.panel.parserTable.refresh();
		// Reselects the moved row so repeated clicks keep moving the same parser.
		this.panel.parserTable.getSelectionModel().setSelectionInterval( _newSelectedRow, _newSelectedRow );
		this.panel.parserTable.scrollRectToVisible( this.panel.parserTable.getCellRect( _newSelectedRow, 0, false ) );
		this.panel.setModified( true );
	}
}
