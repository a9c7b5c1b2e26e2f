package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class EntryThreadGetter implements EntryValueGetter {
    /**
     * The filter session argument is not used. The value is the entry thread.
     */
    EntryThreadGetter(FilterSession filterSession)
    {
    }

    @Override
    public final Object getValue(LogEntry entry)
    {
        return entry.getThread();
    }
}
