/*
 * Gives filter rules a Boolean saying whether each entry is marked; the filter argument is
 * ignored.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Whether the entry is marked.
 */
final class EntryMarkValueProvider implements EntryValueProvider {

    EntryMarkValueProvider(EntryFilter entryFilter) {
    }

    @Override
    public final Object getValue(LogEntry entry) {
        return Boolean.valueOf(entry.isMarked());
    }
}
