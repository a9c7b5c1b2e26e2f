package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class EntryDefaultValueGetter implements EntryValueGetter {
    /**
     * The filter session argument is not used. The value is the entry message.
     */
    EntryDefaultValueGetter(FilterSession filterSession)
    {
    }

    @Override
    public final Object getValue(LogEntry entry)
    {
        return entry.getMessage();
    }
}
