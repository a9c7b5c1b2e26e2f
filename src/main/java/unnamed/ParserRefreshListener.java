package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParserRefreshListener implements ActionListener
{
	/**
	 * Save the instance that 'owns' this listener
	 */
	private ParserConfigPanel panel;
	
	/**
	 * Constructor
	 * @param parserConfigPanel Pointer to the panel that will be updated
	 */
	ParserRefreshListener( ParserConfigPanel parserConfigPanel )
	{
		// We memorize the reference to the panel
		this.panel = parserConfigPanel;
	}
	
    /**
     * Only forwards to the panel; this listener keeps no state beyond the panel reference.
     */
    @Override
	public final void actionPerformed( ActionEvent e )
	{
		// Refresh parsers
		this.panel.refreshParsers();
	}
}
