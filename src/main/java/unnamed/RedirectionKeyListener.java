package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Lets ESCAPE in the redirection table close the owning options dialog; other keys are ignored.
 */
final class RedirectionKeyListener extends KeyAdapter
{
	/**
	 * Save the instance that 'owns' this listener
	 */
	private RedirectionPanel redirectionPanel;
	
	/**
	 * Constructor
	 * @param redirectionPanel Pointer to the panel that will be updated
	 */
	RedirectionKeyListener( RedirectionPanel redirectionPanel )
	{
		// We memorize the reference to the panel
		this.redirectionPanel = redirectionPanel;
	}
	
    @Override
	public final void keyPressed( KeyEvent kevt )
	{
		// If ESCAPE has been pressed
		if ( kevt.getKeyCode() == KeyEvent.VK_ESCAPE )
		{
			// Close dialog
			this.redirectionPanel.owner.closeDialog();
		}
	}
}
