package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.tortaria.logmx.AppSettings;

/**
 * Options page "Parsers": the parsers tried on each file, in order, with buttons to add, edit,
 * delete and move them. It works on copies of AppSettings.parsers.
 */
public final class ParserConfigPanel extends OptionsTab
{
	final ParserTable parserTable = new ParserTable( this );
	final JButton upButton = new JButton( "Up" );
	private final JButton downButton = new JButton( "Down" );
	private final JButton newButton = new JButton( "New...", OptionsDialog.ADD_ICON );
	private final JButton editButton = new JButton( "Edit...", OptionsDialog.EDIT_ICON );
	private final JButton deleteButton = new JButton( "Delete", OptionsDialog.DELETE_ICON );
	private final JButton refreshButton = new JButton( "Reload" );

	ParserConfigPanel( OptionsDialog owner )
	{
		super( owner );
	}

	@Override
	public final void buildUi()
	{
		this.newButton.addActionListener( new NewParserListener( this ) );
		this.editButton.addActionListener( new ActionListener()
		{
			@Override
			public final void actionPerformed( ActionEvent e )
			{
				new EditParserThread( ParserConfigPanel.this, "LogMX_EditParserModalDialog" ).start();
			}
		} );
		this.deleteButton.addActionListener( new ParserDeleteListener( this ) );
		ParserMoveListener _move = new ParserMoveListener( this );
		this.upButton.addActionListener( _move );
		this.downButton.addActionListener( _move );
		this.refreshButton.addActionListener( new ParserRefreshListener( this ) );
		this.refreshButton.setToolTipText( "Drops the changes of this page: the parsers as saved" );
		JPanel _buttons = new JPanel( new GridLayout( 0, 1, 2, 2 ) );
		for ( JButton _b : new JButton[] { this.newButton, this.editButton, this.deleteButton, this.upButton, this.downButton, this.refreshButton } )
		{
			_b.setHorizontalAlignment( JButton.LEFT );
			_buttons.add( _b );
		}
		JPanel _east = new JPanel( new BorderLayout() );
		_east.add( _buttons, BorderLayout.NORTH );
		JButton _explorerButton = new JButton( "Windows Explorer integration..." );
		_explorerButton.addActionListener( new ActionListener()
		{
			@Override
			public final void actionPerformed( ActionEvent e )
			{
				new WindowsExplorerDialog( ParserConfigPanel.this.owner );
			}
		} );
		JPanel _south = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		_south.add( _explorerButton );
		this.setLayout( new BorderLayout( 4, 4 ) );
		this.add( new JLabel( "Parsers, tried in this order on each file:" ), BorderLayout.NORTH );
		this.add( new JScrollPane( this.parserTable ), BorderLayout.CENTER );
		this.add( _east, BorderLayout.EAST );
		this.add( _south, BorderLayout.SOUTH );
		this.refreshParsers();
		this.updateButtons();
	}

	/**
	 * Opens the parser editor (modal, on the event thread) and waits for it; the parser threads
	 * call it.
	 *
	 * @param item the parser to edit, or null for a new one
	 * @return the parsers made, or null if cancelled
	 */
	final BaseItem[] openParserDialog( final BaseItem item )
	{
		final AtomicReference< BaseItem[] > _items = new AtomicReference< BaseItem[] >();
		ParserTable.runOnEdt( new Runnable()
		{
			@Override
			public final void run()
			{
				_items.set( new ParserController( ParserConfigPanel.this.owner ).edit( item ) );
			}
		} );
		return _items.get();
	}

	final void onParsersChanged()
	{
		ParserTable.runOnEdt( new Runnable()
		{
			@Override
			public final void run()
			{
				ParserConfigPanel.this.updateButtons();
			}
		} );
	}

	/**
	 * Back to the parsers of the settings (copies).
	 */
	final void refreshParsers()
	{
		this.parserTable.getRows().clear();
		for ( ParserConfig _c : AppSettings.parsers )
		{
			this.parserTable.getRows().add( ( ParserConfig ) _c.clone() );
		}
		this.parserTable.refresh();
		this.setModified( false );
	}

	/**
	 * Edit, Up and Down act on one selected row, Delete on any; Up and Down stay within the table.
	 */
	final void updateButtons()
	{
		int _count = this.parserTable.getSelectedRowCount();
		int _row = this.parserTable.getSelectedRow();
		this.editButton.setEnabled( _count == 1 );
		this.deleteButton.setEnabled( _count > 0 );
		this.upButton.setEnabled( _count == 1 && _row > 0 );
		this.downButton.setEnabled( _count == 1 && _row < this.parserTable.getRowCount() - 1 );
	}

	@Override
	public final void apply()
	{
		AppSettings.parsers = new ArrayList< ParserConfig >( this.parserTable.getRows() );
	}
}
