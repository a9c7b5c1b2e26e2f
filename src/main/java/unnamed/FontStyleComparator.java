package unnamed;

import java.awt.Font;
import java.util.Comparator;
import java.util.Locale;

final class FontStyleComparator implements Comparator
{
	/**
	 * Constructor
	 * 
	 * @param fontPanel
	 */
	FontStyleComparator( FontSettingsPanel fontPanel )
	{
		// Nothing to do
	}

	/**
	 * @return the 'style weight' of the Font, computed from "bold" and "italic" in its name
	 */
	private static int styleWeight( Font f )
	{
		// Bold adds 1 and italic 2, so a name containing both scores 3 and ranks after italic
		// alone at 2.
		int i = 0;
		// The US-locale name keeps the English words 'bold' and 'italic' matchable.
		String s = f.getFontName( Locale.US ).toLowerCase();
		if ( s.contains( "bold" ) )
		{
			i++;
		}
		if ( s.contains( "italic" ) )
		{
			i = i + 2;
		}
		return i;
	}

	/**
	 * @see Comparator#compare(Object, Object)
	 */
    @Override
	public final int compare( Object obj1, Object obj2 )
	{
		// Orders by the style constant first; name weights only break ties between equal styles.
		Font f1 = ( Font ) obj1;
		Font f2 = ( Font ) obj2;
		// compare integer style first
		if ( f1.getStyle() < f2.getStyle() )
		{
			return -1;
		}
		else if ( f1.getStyle() > f2.getStyle() )
		{
			return 1;
		}
		else
		{
			// then compare the style weights found in the names
			return styleWeight( f1 ) - styleWeight( f2 );
		}
	}
}
