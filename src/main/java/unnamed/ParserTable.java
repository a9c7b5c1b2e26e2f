package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

/**
 * Table of the Parsers page: one row per parser, in the order they are tried, with its enabled
 * check box, its name, its type and its pattern or class.
 */
final class ParserTable extends JTable
{
	private static final String[] COLUMNS = { "Enabled", "Name", "Type", "Pattern / class" };

	private final ParserConfigPanel panel;
	private final List< ParserConfig > rows = new ArrayList< ParserConfig >();

	private final AbstractTableModel model = new AbstractTableModel()
	{
		@Override
		public final int getRowCount()
		{
			return ParserTable.this.rows.size();
		}

		@Override
		public final int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public final String getColumnName( int column )
		{
			return COLUMNS[ column ];
		}

		@Override
		public final Class< ? > getColumnClass( int column )
		{
			return ( column == 0 ) ? Boolean.class : String.class;
		}

		@Override
		public final boolean isCellEditable( int row, int column )
		{
			return ( column == 0 );
		}

		@Override
		public final Object getValueAt( int row, int column )
		{
			BaseItem _parser = ParserTable.this.rows.get( row ).getParser();
			switch ( column )
			{
			case 0: return ParserTable.this.rows.get( row ).isEnabled();
			case 1: return _parser.getName();
			case 2: return ParserController.TYPE_NAMES[ _parser.getType() ];
			default: return _parser.getText();
			}
		}

		@Override
		public final void setValueAt( Object value, int row, int column )
		{
			ParserTable.this.rows.get( row ).enabled = ( Boolean ) value;
			ParserTable.this.panel.setModified( true );
		}
	};

	ParserTable( ParserConfigPanel panel )
	{
		this.panel = panel;
		this.setModel( this.model );
		this.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		this.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			@Override
			public final void valueChanged( ListSelectionEvent e )
			{
				ParserTable.this.panel.updateButtons();
			}
		} );
		Cursors.setFixedWidth( this.getColumnModel().getColumn( 0 ), 60 );
		this.getColumnModel().getColumn( 2 ).setPreferredWidth( 90 );
		this.getColumnModel().getColumn( 3 ).setPreferredWidth( 300 );
	}

	/**
	 * The parser of the first selected row, or null.
	 */
	final ParserConfig getSelectedConfig()
	{
		int _row = this.getSelectedRow();
		return ( _row < 0 ) ? null : this.rows.get( _row );
	}

	/**
	 * The rows themselves: changes show after refresh.
	 */
	final List< ParserConfig > getRows()
	{
		return this.rows;
	}

	/**
	 * Adds a row on the event thread (the parser threads call it).
	 */
	final void addRow( final ParserConfig config, final int index )
	{
		runOnEdt( new Runnable()
		{
			@Override
			public final void run()
			{
				ParserTable.this.rows.add( index, config );
			}
		} );
	}

	final void removeSelectedRows()
	{
		int[] _selected = this.getSelectedRows();
		for ( int i = _selected.length - 1 ; i >= 0 ; i-- )
		{
			this.rows.remove( _selected[ i ] );
		}
	}

	/**
	 * Shows the rows as they are now (from any thread).
	 */
	final void refresh()
	{
		runOnEdt( new Runnable()
		{
			@Override
			public final void run()
			{
				ParserTable.this.model.fireTableDataChanged();
			}
		} );
	}

	/**
	 * Runs a task on the event thread and waits for it; the parser threads use it.
	 */
	static void runOnEdt( Runnable task )
	{
		if ( SwingUtilities.isEventDispatchThread() )
		{
			task.run();
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait( task );
		}
		catch ( Exception e )
		{
			ErrorDialogs.showError( StringUtils.formatException( e ), null );
		}
	}
}
