/*
 * Gives each entry's own date to the filter, and EntryFilter tests a null date as an empty string.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class DateValueProvider implements EntryValueProvider
{
    DateValueProvider(final EntryFilter entryFilter)
    {
    }


    @Override
    public final Object getValue(final LogEntry l)
    {
        return l.getDate();
    }
}
