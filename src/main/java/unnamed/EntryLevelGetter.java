package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class EntryLevelGetter implements EntryValueProvider {
    /**
     * The filter argument is not used. The value is the entry level.
     */
    EntryLevelGetter(EntryFilter entryFilter)
    {
    }

    @Override
    public final Object getValue(LogEntry entry)
    {
        return entry.getLevel();
    }
}
