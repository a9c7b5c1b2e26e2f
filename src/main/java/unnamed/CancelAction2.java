package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction2 extends AbstractAction
{
	private UserAccountDialog dialog;

	CancelAction2( UserAccountDialog userAccountDialog, String name )
	{
		super( name );
		this.dialog = userAccountDialog;
	}

	/**
	 * Called on ESCAPE or cancel pressing
	 */
    @Override
	public final void actionPerformed( ActionEvent e )
	{
		// Cleared here so cancelling always makes showDialog return false.
		this.dialog.accepted = false;
		// Close dialog
		this.dialog.dispose();
	}
}
