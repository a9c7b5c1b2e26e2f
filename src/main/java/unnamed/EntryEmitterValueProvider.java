/*
 * Gives filter rules the emitter of each entry; the filter argument to the constructor is ignored.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * The emitter of the entry.
 */
final class EntryEmitterValueProvider implements EntryValueProvider {

    EntryEmitterValueProvider(EntryFilter entryFilter) {
    }

    @Override
    public final Object getValue(LogEntry entry) {
        return entry.getEmitter();
    }
}
