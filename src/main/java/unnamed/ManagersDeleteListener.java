package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import com.tortaria.logmx.util.ErrorDialogs;

/**
 * Delete buttons of the Managers page: removes the selected item of a list after the user
 * confirms.
 */
final class ManagersDeleteListener implements ActionListener
{
	private ManagersPanel panel;
	private JList< ? > list;
	private DefaultListModel< ? > model;
	// What the list holds, named in the confirmation
	private String what;

	ManagersDeleteListener( ManagersPanel managersPanel, JList< ? > list, DefaultListModel< ? > model, String what )
	{
		this.panel = managersPanel;
		this.list = list;
		this.model = model;
		this.what = what;
	}

	@Override
	public final void actionPerformed( ActionEvent e )
	{
		int _index = this.list.getSelectedIndex();
		if ( _index >= 0 && ErrorDialogs.confirm( "Delete the selected " + this.what + "?", this.panel ) == 0 )
		{
			this.model.remove( _index );
			this.panel.setModified( true );
		}
	}
}
