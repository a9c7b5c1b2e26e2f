package unnamed;

import java.awt.Font;
import java.util.Comparator;

final class FontNameComparator implements Comparator
{
	/**
	 * Constructor
	 * @param fontPanel
	 */
	FontNameComparator( FontSettingsPanel fontPanel )
	{
		// Nothing to do
	}

	/**
	 * @see Comparator#compare(Object, Object)
	 */
    @Override
	public final int compare( Object o1, Object o2 )
	{
		// Both arguments must be Font instances, otherwise the cast throws ClassCastException.
		Font _font1 = ( Font ) o1;
		Font _font2 = ( Font ) o2;
		// compare font names, ignoring case
		return _font1.getFontName().compareToIgnoreCase( _font2.getFontName() );
	}
}
