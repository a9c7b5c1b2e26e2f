package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * The text of the entry, as one line.
 */
final class EntryTextValueProvider implements EntryValueProvider {

    EntryTextValueProvider(EntryFilter entryFilter) {
    }

    @Override
    public final Object getValue(LogEntry entry) {
        return entry.toString();
    }
}
