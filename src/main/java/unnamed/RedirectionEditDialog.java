/*
 * Builds a form of three combos, filled by RedirectionPanel and preselected from the given
 * redirection; only the read-level combo accepts typed text. OK checks that a read level was
 * given, then writes all three values into that same redirection object and closes. Cancel or
 * Escape closes without writing. showDialog blocks until the modal dialog closes and reports
 * whether OK wrote.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tortaria.logmx.business.LevelRedirection;
import com.tortaria.logmx.util.ErrorDialogs;

/**
 * Modal dialog editing one level redirection: the parser it applies to, the level that parser
 * reads (any name) and the known level its entries get instead. OK writes them into the redirection.
 */
final class RedirectionEditDialog extends JDialog
{
	private final LevelRedirection redirection;
	private final JComboBox< String > parserCombo = new JComboBox< String >();
	private final JComboBox< String > fromCombo = new JComboBox< String >();
	private final JComboBox< String > toCombo = new JComboBox< String >();
	/**
	 * Set only by confirm, so closing any other way makes showDialog return false.
	 */
	private boolean confirmed = false;

	RedirectionEditDialog( OptionsDialog owner, LevelRedirection redirection )
	{
		super( owner, "Level redirection", true );
		this.redirection = redirection;
		RedirectionPanel.fillParserCombos( this.parserCombo, this.fromCombo, this.toCombo );
		// Editable so a level name the list lacks can be typed or preselected.
		this.fromCombo.setEditable( true );
		select( this.parserCombo, redirection.parser );
		// This combo is editable, so it accepts any value directly and needs no add step as in
		// select.
		this.fromCombo.setSelectedItem( redirection.levelFrom );
		select( this.toCombo, redirection.levelTo );
		JButton _ok = new JButton( "OK" );
		_ok.addActionListener( new ActionListener()
		{
			@Override
			public final void actionPerformed( ActionEvent e )
			{
				RedirectionEditDialog.this.confirm();
			}
		} );
		AbstractAction _cancel = new AbstractAction( "Cancel" )
		{
			@Override
			public final void actionPerformed( ActionEvent e )
			{
				RedirectionEditDialog.this.dispose();
			}
		};
		JPanel _fields = new JPanel();
		_fields.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
		GridBagConstraints _gbc = new GridBagConstraints();
		_gbc.anchor = GridBagConstraints.WEST;
		_gbc.insets = new Insets( 2, 2, 2, 2 );
		Commands.layoutGrid( _fields, new Component[][] {
			{ new JLabel( "Parser:" ), this.parserCombo },
			{ new JLabel( "Level read:" ), this.fromCombo },
			{ new JLabel( "Level given:" ), this.toCombo } }, 1, _gbc );
		JPanel _buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		_buttons.add( _ok );
		_buttons.add( new JButton( _cancel ) );
		this.getContentPane().add( _fields, BorderLayout.CENTER );
		this.getContentPane().add( _buttons, BorderLayout.SOUTH );
		this.getRootPane().setDefaultButton( _ok );
		Commands.bindEscapeAction( this.getRootPane(), _cancel );
		this.pack();
		Commands.centerOnOwner( this, owner );
	}

	/**
	 * Selects that value, adding it if the combo lacks it (a parser since removed).
	 */
	private static void select( JComboBox< String > combo, String value )
	{
		// A null value leaves the combo's default selection in place.
		if ( value == null )
		{
			return;
		}
		combo.setSelectedItem( value );
		// On a combo that is not editable, selecting a value outside the list changes nothing, so
		// a mismatch here means the value is missing. For example, a redirection naming a parser
		// that is no longer listed gets that name appended and selected.
		if ( !value.equals( combo.getSelectedItem() ) )
		{
			combo.addItem( value );
			combo.setSelectedItem( value );
		}
	}

	private void confirm()
	{
		// Reads the editor's text rather than the selected item, so a level that was typed but not
		// yet committed is still taken.
		Object _from = this.fromCombo.getEditor().getItem();
		// A blank or whitespace-only level keeps the dialog open with an error, and nothing is
		// written.
		if ( _from == null || _from.toString().trim().isEmpty() )
		{
			ErrorDialogs.showError( "Please give the level read.", this );
			return;
		}
		// Writes into the redirection object passed to the constructor, not into a copy.
		this.redirection.parser = ( String ) this.parserCombo.getSelectedItem();
		this.redirection.levelFrom = _from.toString().trim();
		this.redirection.levelTo = ( String ) this.toCombo.getSelectedItem();
		this.confirmed = true;
		this.dispose();
	}

	/**
	 * Shows the dialog and waits; true if OK wrote the redirection.
	 */
	final boolean showDialog()
	{
		this.setVisible( true );
		return this.confirmed;
	}
}
