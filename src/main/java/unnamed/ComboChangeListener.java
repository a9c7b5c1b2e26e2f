package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboChangeListener implements ItemListener
{
	private Runnable validator;

	/**
	 * @param userAccountDialog
	 * @param validator
	 */
	ComboChangeListener( UserAccountDialog userAccountDialog, Runnable validator )
	{
		this.validator = validator;
	}

	/**
	 * Called by the listener on state changed
	 */
	@Override
	public final void itemStateChanged( ItemEvent ievt )
	{
		// Runs for every item event; a protocol change usually brings a deselect and a select, so
		// it runs twice.
		this.validator.run();
	}
}
