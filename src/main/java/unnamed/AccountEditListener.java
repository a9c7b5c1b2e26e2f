package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Add and Edit buttons of the remote accounts: edits a copy of the account (a new one for Add,
 * the selected one for Edit), kept only on OK.
 */
final class AccountEditListener implements ActionListener
{
	// The panel whose account list is updated
	private ManagersPanel panel;
	// True for the Add button
	private boolean newAccount;

	AccountEditListener( ManagersPanel managersPanel, boolean newAccount )
	{
		this.panel = managersPanel;
		this.newAccount = newAccount;
	}

	@Override
	public final void actionPerformed( ActionEvent e )
	{
		RemoteLogSpec _spec = null;
		if ( !this.newAccount )
		{
			_spec = this.panel.accountList.getSelectedValue();
			// Nothing selected: no dialog is opened.
			if ( _spec == null )
			{
				return;
			}
		}
		RemoteLogSpec _copy = ( _spec == null ) ? new RemoteLogSpec( "", "", "scp", null, null, null )
			: ( RemoteLogSpec )_spec.clone();
		if ( new UserAccountDialog( this.panel.owner, _copy ).showDialog() )
		{
			if ( _spec == null )
			{
				this.panel.accounts.addElement( _copy );
			}
			else
			{
				this.panel.accounts.set( this.panel.accounts.indexOf( _spec ), _copy );
			}
			this.panel.setModified( true );
		}
	}
}
