package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LevelRedirection;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.LogLevels;

/**
 * Options tab listing level redirections, with edit, add and delete buttons and a flag recording
 * whether the list was changed.
 */
public final class RedirectionPanel extends OptionsTab
{
	RedirectionTable table;
	private JButton editButton = null, addButton = null, deleteButton = null;

	// Set when redirections have been added, edited or removed
	protected boolean modified;

	/**
	 * Buttons and table are created here, but listeners, layout and loading only happen in
	 * buildUi.
	 */
	public RedirectionPanel( OptionsDialog dialog )
	{
		// Pass parent to the super constructor
		super( dialog );

		// Create the buttons
		this.editButton = new JButton( OptionsDialog.EDIT_ICON );
		this.addButton = new JButton( OptionsDialog.ADD_ICON );
		this.deleteButton = new JButton( OptionsDialog.DELETE_ICON );

		// Instanciate table
		this.table = new RedirectionTable( this );

		this.modified = false;
	}

	/**
	 * Build the UI
	 */
	public final void buildUi()
	{
		// Setting layout
		this.setLayout( new BorderLayout( 2 , 2 ) );
		
		// Layout for buttons
		JPanel _buttonPanel = new JPanel( new GridLayout( 6, 1, 2, 2 ) );
		// The grid has six rows for three buttons, so each button keeps one sixth of the column
		// height instead of stretching.
		_buttonPanel.add( this.editButton );
		_buttonPanel.add( this.addButton );
		_buttonPanel.add( this.deleteButton );

		this.editButton.setFocusPainted( false );
		this.addButton.setFocusPainted( false );
		this.deleteButton.setFocusPainted( false );

		this.editButton.setToolTipText( "Edit redirection" );
		this.addButton.setToolTipText( "Add redirection" );
		this.deleteButton.setToolTipText( "Delete redirection" );

		// Add listeners
		this.deleteButton.addActionListener( new RedirectionDeleteListener( this ) );
		this.addButton.addActionListener( new RedirectionAddListener( this ) );
		this.editButton.addActionListener( new RedirectionEditListener( this ) );

		// Fill the combos of the table, and reload it with saved redirections
		this.refreshParserCombos();
		this.reloadRedirections();
		 
		// Adding keyListener to the table
		this.table.addKeyListener( new RedirectionKeyListener( this ) );

		// The hint sits below the scroll pane, so it stays visible however many redirections are
		// listed.
		JPanel _tablePanel = new JPanel( new BorderLayout( 0, 0 ) );
		JLabel _hint  = new JLabel( "You may use level-redirections if several parsers use a same Level.", Cursors.INFO_ICON, SwingConstants.LEFT );
		_hint.setBorder( BorderFactory.createEmptyBorder( 3, 0, 3, 0 ) );
		// Add table + hint to the table panel
		_tablePanel.add( new JScrollPane( this.table ), BorderLayout.CENTER );
		_tablePanel.add( _hint, BorderLayout.SOUTH );

		// Adding to the RedirectionPanel panel
		this.add( new JLabel( "Known redirections:" ), BorderLayout.NORTH );
		this.add( _tablePanel, BorderLayout.CENTER );
		this.add( _buttonPanel, BorderLayout.EAST );
		
		// Update buttons states
		this.updateButtons();
	}

	/**
	 * Reloads the redirections from the AppSettings object.
	 */
	public final void reloadRedirections()
	{
		// Set the redirections of the table: copies, which the dialog edits in place
		List< LevelRedirection > _copies = new ArrayList< LevelRedirection >();
		for ( LevelRedirection _r : AppSettings.levelRedirections )
		{
			_copies.add( new LevelRedirection( _r.parser, _r.levelFrom, _r.levelTo ) );
		}
		this.table.setRedirections( _copies );
		// Update the table
		this.table.refresh();
	}

	/**
	 * @return the list of redirections from the table
	 */
	public final List< LevelRedirection > getRedirections()
	{
		// reloadRedirections gives the table copies of AppSettings.levelRedirections, so no change
		// reaches the settings before apply.
		return this.table.getRedirections();
	}

	/**
	 * Modify the buttons states
	 */
	public final void updateButtons()
	{
		// Edit and delete need a selected row; the add button is never disabled here.
		boolean _hasSelection = ( this.table.getSelectedRowCount() > 0 );

		// Set enabled
		this.editButton.setEnabled( _hasSelection );
		this.deleteButton.setEnabled( _hasSelection );
	}

	/**
	 * Fill the parser and level combos of the table
	 */
	public final void refreshParserCombos()
	{
		// Fills only the parser and level combos of the table; null skips the optional third
		// combo.
		fillParserCombos( this.table.getParserCombo(), this.table.getLevelCombo(), null );
	}

	/**
	 * Fill parser combos
	 * @param parserCombo The "parser" combo
	 * @param levelFromCombo The 'Level from' combo
	 * @param levelToCombo The 'Level to' combo, may be <code>null</code>
	 */
	public static void fillParserCombos(
		JComboBox parserCombo, JComboBox levelFromCombo, JComboBox levelToCombo )
	{
		// Add <all parsers> and the parsers
		parserCombo.removeAllItems();
		// '<all parsers>' is always at index 0, so parser names follow from index 1 in the order
		// of AppSettings.parsers.
		parserCombo.addItem( "<all parsers>" );
		for ( ParserConfig _parserConfig : AppSettings.parsers )
		{
			parserCombo.addItem( _parserConfig.getParser().getName() );
		}

		// Add levels
		levelFromCombo.removeAllItems();
		for ( LogLevel _level : LogLevels.getLevels() )
		{
			levelFromCombo.addItem( _level.name );
		}

		// When given, the third combo gets the same level list as the second.
		if ( levelToCombo != null )
		{
			levelToCombo.removeAllItems();
			for ( LogLevel _level : LogLevels.getLevels() )
			{
				levelToCombo.addItem( _level.name );
			}
		}
	}

	/**
	 * Updates the text of the panel; in our case : does nothing
	 */
	@Override
	public final void updateTexts()
	{
		return;
	}
	
	/**
	 * To check whether the table has been modified or not.
	 * @return <code>true</code> if the table has been modified
	 */
	public final boolean isModified()
	{
		return modified;
	}

	/**
	 * Sets this flag, reflecting a modified table.
	 */
	public final void setModified( boolean b )
	{
		// Set by the add, edit and delete listeners after a confirmed change; nothing in this
		// class clears it after construction.
		this.modified = b;
	}

	/**
	 * Writes the redirections of the table to the settings.
	 */
	@Override
	public final void apply()
	{
		AppSettings.levelRedirections = new ArrayList< LevelRedirection >( this.getRedirections() );
	}
}
