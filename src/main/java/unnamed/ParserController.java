package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.LocaleItem;

/**
 * Controller of the parser editor, the modal dialog of the Parsers page editing one parser: its
 * name, its type, and the form (a LocalePanel) of that type.
 */
public final class ParserController
{
	/**
	 * Names of the parser types, by type number (BaseItem.getType).
	 */
	static final String[] TYPE_NAMES = { "Java class", "Simple parser", "Log4j pattern" };

	private static LocaleItem[] localeItems = null;

	private final JDialog dialog;
	private final JTextField nameField = new JTextField( 30 );
	private final JComboBox< String > typeCombo = new JComboBox< String >( TYPE_NAMES );
	/**
	 * The form of each type, by type number; the simple parser type has none.
	 */
	private final LocalePanel[] panels = new LocalePanel[ TYPE_NAMES.length ];
	private final JPanel cards = new JPanel( new CardLayout() );
	private final JButton okButton = new JButton( "OK" );
	private int type = 2;
	private BaseItem[] result = null;

	ParserController( Window owner )
	{
		this.dialog = new JDialog( owner, "Parser", JDialog.DEFAULT_MODALITY_TYPE );
		this.panels[ 0 ] = new JavaParserPanel( this );
		this.panels[ 2 ] = new Log4jParserPanel( this );
		for ( int t = 0 ; t < this.panels.length ; t++ )
		{
			if ( this.panels[ t ] != null )
			{
				this.cards.add( this.panels[ t ], TYPE_NAMES[ t ] );
			}
		}
		this.typeCombo.setSelectedIndex( this.type );
		( ( CardLayout ) this.cards.getLayout() ).show( this.cards, TYPE_NAMES[ this.type ] );
		this.typeCombo.addActionListener( new ActionListener()
		{
			@Override
			public final void actionPerformed( ActionEvent e )
			{
				ParserController.this.selectType( ParserController.this.typeCombo.getSelectedIndex() );
			}
		} );
		this.nameField.getDocument().addDocumentListener( Cursors.createDocumentListener( new Runnable()
		{
			@Override
			public final void run()
			{
				ParserController.this.fireOptionsChanged();
			}
		} ) );
		this.okButton.addActionListener( new ActionListener()
		{
			@Override
			public final void actionPerformed( ActionEvent e )
			{
				ParserController.this.confirm();
			}
		} );
		AbstractAction _cancel = new AbstractAction( "Cancel" )
		{
			@Override
			public final void actionPerformed( ActionEvent e )
			{
				ParserController.this.dialog.dispose();
			}
		};
		JPanel _top = new JPanel();
		GridBagConstraints _gbc = new GridBagConstraints();
		_gbc.anchor = GridBagConstraints.WEST;
		_gbc.insets = new Insets( 2, 2, 2, 2 );
		Commands.layoutGrid( _top, new Component[][] {
			{ new JLabel( "Name:" ), this.nameField },
			{ new JLabel( "Type:" ), this.typeCombo } }, 1, _gbc );
		JPanel _buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		_buttons.add( this.okButton );
		_buttons.add( new JButton( _cancel ) );
		JPanel _content = new JPanel( new BorderLayout( 4, 4 ) );
		_content.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
		_content.add( _top, BorderLayout.NORTH );
		_content.add( this.cards, BorderLayout.CENTER );
		_content.add( _buttons, BorderLayout.SOUTH );
		this.dialog.setContentPane( _content );
		this.dialog.getRootPane().setDefaultButton( this.okButton );
		Commands.bindEscapeAction( this.dialog.getRootPane(), _cancel );
		this.dialog.pack();
		Commands.centerOnOwner( this.dialog, owner );
	}

	/**
	 * Shows the editor, modal, on the event thread.
	 *
	 * @param item the parser to edit, or null for a new one (left unchanged: the editor makes new items)
	 * @return the parsers made, or null if cancelled
	 */
	final BaseItem[] edit( BaseItem item )
	{
		if ( item != null && this.panels[ item.getType() ] == null )
		{
			this.refuseSimpleParser();
			return null;
		}
		for ( LocalePanel _p : this.panels )
		{
			if ( _p != null )
			{
				_p.clearView();
			}
		}
		this.nameField.setText( ( item == null ) ? "" : item.getName() );
		this.typeCombo.setSelectedIndex( ( item == null ) ? 2 : item.getType() );
		if ( item != null )
		{
			this.panels[ this.type ].setItem( item );
		}
		this.fireOptionsChanged();
		this.dialog.setVisible( true );
		return this.result;
	}

	/**
	 * The simple parser type stays behind the evaluation gate, as when settings are read.
	 */
	private void refuseSimpleParser()
	{
		ErrorDialogs.showMessage( "Simple Parsers are not available in this Evaluation Version.", this.dialog );
	}

	private void selectType( int t )
	{
		if ( this.panels[ t ] == null )
		{
			this.refuseSimpleParser();
			this.typeCombo.setSelectedIndex( this.type );
			return;
		}
		this.type = t;
		( ( CardLayout ) this.cards.getLayout() ).show( this.cards, TYPE_NAMES[ t ] );
		this.fireOptionsChanged();
	}

	/**
	 * OK: the form's parsers, once a parser could be made from it.
	 */
	private void confirm()
	{
		BaseItem[] _items = this.panels[ this.type ].getItems();
		if ( _items == null || this.panels[ this.type ].createParser() == null )
		{
			return;
		}
		for ( BaseItem _item : _items )
		{
			_item.setName( this.nameField.getText().trim() );
		}
		this.result = _items;
		this.dialog.dispose();
	}

	/**
	 * A combo of the locales, telling the panel when another one is chosen.
	 */
	final JComboBox< LocaleItem > createLocaleCombo( final LocalePanel panel )
	{
		if ( localeItems == null )
		{
			List< LocaleItem > _items = new ArrayList< LocaleItem >();
			for ( Locale _l : Locale.getAvailableLocales() )
			{
				if ( !_l.getDisplayName().isEmpty() )
				{
					_items.add( new LocaleItem( _l ) );
				}
			}
			localeItems = _items.toArray( new LocaleItem[ _items.size() ] );
			Arrays.sort( localeItems, new Comparator< LocaleItem >()
			{
				@Override
				public final int compare( LocaleItem a, LocaleItem b )
				{
					return a.toString().compareTo( b.toString() );
				}
			} );
		}
		JComboBox< LocaleItem > _combo = new JComboBox< LocaleItem >( localeItems );
		setSelectedLocale( _combo, Locale.getDefault() );
		_combo.addActionListener( new ActionListener()
		{
			@Override
			public final void actionPerformed( ActionEvent e )
			{
				panel.optionsChanged();
			}
		} );
		return _combo;
	}

	/**
	 * The locale combo with its label.
	 */
	static JPanel wrapCombo( JComboBox< ? > combo )
	{
		JPanel _p = new JPanel( new FlowLayout( FlowLayout.LEFT, 4, 0 ) );
		_p.add( new JLabel( "Locale (of dates):" ) );
		_p.add( combo );
		return _p;
	}

	/**
	 * Selects that locale, adding it to the combo if it is not listed.
	 */
	static void setSelectedLocale( JComboBox< LocaleItem > combo, Locale l )
	{
		for ( int i = 0 ; i < combo.getItemCount() ; i++ )
		{
			if ( combo.getItemAt( i ).locale.equals( l ) )
			{
				combo.setSelectedIndex( i );
				return;
			}
		}
		LocaleItem _item = new LocaleItem( l );
		combo.addItem( _item );
		combo.setSelectedItem( _item );
	}

	/**
	 * The form changed: OK is enabled once it names a complete parser.
	 */
	final void fireOptionsChanged()
	{
		this.okButton.setEnabled( !this.nameField.getText().trim().isEmpty() && this.panels[ this.type ].getItems() != null );
	}
}
