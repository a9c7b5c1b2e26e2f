/*
 * Cancels the account dialog from the Cancel button or ESCAPE: clears accepted, then disposes, so
 * showDialog returns false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UserAccountCancelAction extends AbstractAction
{
	private UserAccountDialog dialog;

	UserAccountCancelAction( UserAccountDialog userAccountDialog, String name )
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
		// Must be set before dispose, since showDialog reads accepted once the modal dialog
		// closes.
		this.dialog.accepted = false;
		// Close dialog
		this.dialog.dispose();
	}
}
