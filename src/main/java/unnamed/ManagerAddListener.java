/*
 * Handles the Add button of the managers list. It asks for a class name, trims it and checks it
 * with LogFileManagerRegistry. It then appends it to the panel's list model and marks the page
 * modified, so OK writes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import com.tortaria.logmx.mgr.LogFileManagerRegistry;
import com.tortaria.logmx.util.ErrorDialogs;

/**
 * Adds the manager class the user types, if it is one.
 */
final class ManagerAddListener implements ActionListener
{
	// The panel whose manager list is updated
	private ManagersPanel panel;

	ManagerAddListener( ManagersPanel managersPanel )
	{
		this.panel = managersPanel;
	}

	@Override
	public final void actionPerformed( ActionEvent e )
	{
		String _name = JOptionPane.showInputDialog( this.panel, "Class name of the manager:", "Add a manager",
			JOptionPane.QUESTION_MESSAGE );
		// Cancel gives null, and blank input is ignored; both leave the list and the modified flag
		// unchanged.
		if ( _name == null || _name.trim().isEmpty() )
		{
			return;
		}
		_name = _name.trim();
		if ( !LogFileManagerRegistry.isManagerClass( _name ) )
		{
			ErrorDialogs.showError( "\"" + _name + "\" is not a manager class (a LogFileManager found in the "
				+ "class path).", this.panel );
			return;
		}
		this.panel.managers.addElement( _name );
		this.panel.setModified( true );
	}
}
