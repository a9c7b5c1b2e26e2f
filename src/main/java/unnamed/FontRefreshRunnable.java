/*
 * Sets the font panel's combo selection to AppSettings.logFont resized to 20 points, each time it
 * is run.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;

final class FontRefreshRunnable implements Runnable
{
	private FontSettingsPanel panel;

	FontRefreshRunnable( FontSettingsPanel fontPanel )
	{
		this.panel = fontPanel;
	}

	@Override
	public final void run()
	{
		// Simulate selection
		this.panel.fontCombo.setSelectedItem( AppSettings.logFont.deriveFont( ( float ) 20 ) );
	}
}
