package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class EntryThreadGetter implements EntryValueProvider {
    /**
     * The filter argument is not used. The value is the entry thread.
     */
    EntryThreadGetter(EntryFilter entryFilter)
    {
    }

    @Override
    public final Object getValue(LogEntry entry)
    {
        return entry.getThread();
    }
}
