package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class EntryMessageGetter implements EntryValueProvider {
    /**
     * The filter argument is not used. The value is the entry message.
     */
    EntryMessageGetter(EntryFilter entryFilter)
    {
    }

    @Override
    public final Object getValue(LogEntry entry)
    {
        return entry.getMessage();
    }
}
