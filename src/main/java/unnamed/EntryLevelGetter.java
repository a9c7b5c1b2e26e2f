package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class EntryLevelGetter implements EntryValueGetter {
    /**
     * The filter session argument is not used. The value is the entry level.
     */
    EntryLevelGetter(FilterSession filterSession)
    {
    }

    @Override
    public final Object getValue(LogEntry entry)
    {
        return entry.getLevel();
    }
}
