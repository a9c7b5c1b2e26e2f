package unnamed;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Browse button whose height follows the user field's preferred height, with a fixed width of 28
 * pixels.
 */
final class EllipsisButton extends JButton
{
	/**
	 * The dialog that owns this button, used for computing the best height
	 */
	private UserAccountDialog dialog;

	/**
	 * Constructor
	 */
	EllipsisButton( UserAccountDialog userAccountDialog, String name )
	{
		super( name );

		// Memorize dialog
		this.dialog = userAccountDialog;
	}

	/**
	 * @return the preferred size of the button
	 */
	@Override
	public final Dimension getPreferredSize()
	{
		Dimension d = new Dimension( 28, 0 );
		d.height = this.dialog.userField.getPreferredSize().height;
		return d;
	}

	/**
	 * @return the maximum size of the button
	 */
	@Override
	public final Dimension getMaximumSize()
	{
		// Maximum equals preferred, so layouts never stretch it.
		return this.getPreferredSize();
	}
}
