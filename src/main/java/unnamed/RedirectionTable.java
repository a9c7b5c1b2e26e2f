/*
 * Adapts a list of LevelRedirection objects to a three-column table whose cells are all editable.
 * Column 0 is edited through the parser combo, and columns 1 and 2 through one shared level combo
 * editor. The list is held by reference, so edits, adds and removes act on the caller's list, and
 * the view shows them only after refresh. Each real cell change marks the RedirectionPanel
 * modified, and each selection change asks it to update its buttons.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.business.LevelRedirection;

/**
 * Table of the level redirections: the parser, the level it reads and the level its entries get.
 * Its cells are edited with combos of the parsers and of the known levels, which the panel fills.
 */
final class RedirectionTable extends JTable
{
	private static final String[] COLUMNS = { "Parser", "Level read", "Level given" };

	private final RedirectionPanel panel;
	private final JComboBox< String > parserCombo = new JComboBox< String >();
	private final JComboBox< String > levelCombo = new JComboBox< String >();
	/**
	 * Replaced wholesale by setRedirections; it starts empty so the model has a list to count
	 * before one is set.
	 */
	private List< LevelRedirection > redirections = new ArrayList< LevelRedirection >();

	private final AbstractTableModel model = new AbstractTableModel()
	{
		@Override
		public final int getRowCount()
		{
			return RedirectionTable.this.redirections.size();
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
		public final boolean isCellEditable( int row, int column )
		{
			return true;
		}

		@Override
		public final Object getValueAt( int row, int column )
		{
			LevelRedirection _r = RedirectionTable.this.redirections.get( row );
			// Column 0 gives the parser, column 1 the level read, and any other column the level
			// given.
			return ( column == 0 ) ? _r.parser : ( column == 1 ) ? _r.levelFrom : _r.levelTo;
		}

		@Override
		public final void setValueAt( Object value, int row, int column )
		{
			LevelRedirection _r = RedirectionTable.this.redirections.get( row );
			// Skips null and unchanged values, so closing an editor without a change does not mark
			// the panel modified.
			if ( value == null || value.equals( this.getValueAt( row, column ) ) )
			{
				return;
			}
			if ( column == 0 )
			{
				_r.parser = ( String ) value;
			}
			else if ( column == 1 )
			{
				_r.levelFrom = ( String ) value;
			}
			else
			{
				_r.levelTo = ( String ) value;
			}
			RedirectionTable.this.panel.setModified( true );
		}
	};

	RedirectionTable( RedirectionPanel panel )
	{
		this.panel = panel;
		this.setModel( this.model );
		this.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// editable: a cell may name a parser or a level the lists lack
		this.parserCombo.setEditable( true );
		this.levelCombo.setEditable( true );
		// Column 0 gets its own editor. Columns 1 and 2 share a single editor and combo, so both
		// offer the same level list.
		this.getColumnModel().getColumn( 0 ).setCellEditor( new DefaultCellEditor( this.parserCombo ) );
		DefaultCellEditor _levelEditor = new DefaultCellEditor( this.levelCombo );
		this.getColumnModel().getColumn( 1 ).setCellEditor( _levelEditor );
		this.getColumnModel().getColumn( 2 ).setCellEditor( _levelEditor );
		this.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			@Override
			public final void valueChanged( ListSelectionEvent e )
			{
				RedirectionTable.this.panel.updateButtons();
			}
		} );
	}

	final void setRedirections( List< LevelRedirection > redirections )
	{
		// Keeps the list itself, not a copy; call refresh to show it.
		this.redirections = redirections;
	}

	final List< LevelRedirection > getRedirections()
	{
		return this.redirections;
	}

	/**
	 * Shows the redirections as they are now.
	 */
	final void refresh()
	{
		this.model.fireTableDataChanged();
	}

	final void addRedirection( LevelRedirection r )
	{
		// Appends to the held list; the new row appears after refresh.
		this.redirections.add( r );
	}

	final void removeSelectedRow()
	{
		// With no selection, nothing is removed; a removed row leaves the view only after refresh.
		if ( this.getSelectedRow() >= 0 )
		{
			this.redirections.remove( this.getSelectedRow() );
		}
	}

	/**
	 * The selected redirection, or null.
	 */
	final LevelRedirection getSelectedRedirection()
	{
		return ( this.getSelectedRow() < 0 ) ? null : this.redirections.get( this.getSelectedRow() );
	}

	/**
	 * Returns the editor combo itself, so items added to it appear in the column 0 editor.
	 */
	final JComboBox< String > getParserCombo()
	{
		return this.parserCombo;
	}

	final JComboBox< String > getLevelCombo()
	{
		return this.levelCombo;
	}
}
