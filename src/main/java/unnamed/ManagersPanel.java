/*
 * Options page holding two editable lists, manager class names and remote accounts, each with its
 * own column of buttons. buildUi fills the list models from AppSettings, with accounts cloned, so
 * the listeners edit copies. The listeners reach the models and lists through the package-visible
 * fields and call setModified. apply runs only when the page is modified; it copies both models
 * into new AppSettings lists and reloads the manager registry.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.mgr.LogFileManagerRegistry;

/**
 * Options page "Managers": the manager classes reading the files, and the remote accounts
 * (user, host, protocol, passwords, key file) used by the remote managers.
 */
final class ManagersPanel extends OptionsTab
{
	/**
	 * Package-visible so the add, edit and delete listeners change these models directly; the
	 * JLists below show these same models.
	 */
	final DefaultListModel< String > managers = new DefaultListModel< String >();
	final DefaultListModel< RemoteLogSpec > accounts = new DefaultListModel< RemoteLogSpec >();
	final JList< String > managerList = new JList< String >( this.managers );
	final JList< RemoteLogSpec > accountList = new JList< RemoteLogSpec >( this.accounts );

	ManagersPanel( OptionsDialog owner )
	{
		super( owner );
	}

	@Override
	public void buildUi()
	{
		for ( String _name : AppSettings.managerClassNames )
		{
			this.managers.addElement( _name );
		}
		for ( RemoteLogSpec _spec : AppSettings.credentials )
		{
			// Cloned so that edits made in the page do not reach AppSettings.credentials unless
			// apply runs.
			this.accounts.addElement( ( RemoteLogSpec )_spec.clone() );
		}
		this.accountList.setCellRenderer( new ProfileCellRenderer() );

		// Add listeners: both Delete buttons use ManagersDeleteListener, the account Add and Edit
		// buttons AccountEditListener
		JPanel _managerButtons = buttons( new ManagerAddListener( this ), null,
			new ManagersDeleteListener( this, this.managerList, this.managers, "manager" ) );
		JPanel _accountButtons = buttons( new AccountEditListener( this, true ), new AccountEditListener( this, false ),
			new ManagersDeleteListener( this, this.accountList, this.accounts, "account" ) );

		// Two rows of equal height, one per section, with 4-pixel gaps.
		this.setLayout( new GridLayout( 2, 1, 4, 4 ) );
		this.add( section( "Managers (classes reading the files)", this.managerList, _managerButtons ) );
		this.add( section( "Remote user accounts", this.accountList, _accountButtons ) );
	}

	private static JPanel section( String title, JList< ? > list, JPanel buttons )
	{
		JPanel _panel = new JPanel( new BorderLayout( 4, 4 ) );
		_panel.setBorder( BorderFactory.createTitledBorder( title ) );
		_panel.add( new JScrollPane( list ), BorderLayout.CENTER );
		JPanel _east = new JPanel( new BorderLayout() );
		// Placed NORTH in a BorderLayout panel so the button column keeps its preferred height
		// instead of stretching to the list's height.
		_east.add( buttons, BorderLayout.NORTH );
		_panel.add( _east, BorderLayout.EAST );
		return _panel;
	}

	/**
	 * A column of Add, Edit (when given) and Delete buttons.
	 */
	private static JPanel buttons( ActionListener add, ActionListener edit, ActionListener delete )
	{
		// Zero rows means any number of rows in one column, so every button gets the same width
		// and height.
		JPanel _panel = new JPanel( new GridLayout( 0, 1, 2, 2 ) );
		_panel.add( button( "Add...", OptionsDialog.ADD_ICON, add ) );
		// The manager section passes null here, so its column has only Add and Delete.
		if ( edit != null )
		{
			_panel.add( button( "Edit...", OptionsDialog.EDIT_ICON, edit ) );
		}
		_panel.add( button( "Delete", OptionsDialog.DELETE_ICON, delete ) );
		return _panel;
	}

	private static JButton button( String text, Icon icon, ActionListener action )
	{
		JButton _button = new JButton( text, icon );
		_button.setHorizontalAlignment( JButton.LEFT );
		_button.addActionListener( action );
		return _button;
	}

	/**
	 * Writes both lists and loads the managers again.
	 */
	@Override
	public void apply()
	{
		// Collections.list turns the model's Enumeration into a list in display order; a fresh
		// ArrayList replaces the settings list rather than editing it.
		AppSettings.managerClassNames = new ArrayList< String >( Collections.list( this.managers.elements() ) );
		AppSettings.credentials = new ArrayList< RemoteLogSpec >( Collections.list( this.accounts.elements() ) );
		// Done last, once both settings lists have been replaced.
		LogFileManagerRegistry.getInstance().reload();
	}
}
