/*
 * Like FontRefreshRunnable, selects AppSettings.logFont resized to 20 points in the font panel's
 * combo when run.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;

final class FontSelectionRunnable implements Runnable
{
	private FontSettingsPanel panel;

	FontSelectionRunnable( FontSettingsPanel fontPanel )
	{
		this.panel = fontPanel;
	}

	@Override
	public final void run()
	{
		this.panel.fontCombo.setSelectedItem( AppSettings.logFont.deriveFont( ( float ) 20 ) );
	}
}
