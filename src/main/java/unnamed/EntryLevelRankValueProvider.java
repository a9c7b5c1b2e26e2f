package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * The gravity of the level of the entry, for the "at least" and "at most" rules.
 */
final class EntryLevelRankValueProvider implements EntryValueProvider {

    EntryLevelRankValueProvider(EntryFilter entryFilter) {
    }

    @Override
    public final Object getValue(LogEntry entry) {
        return Integer.valueOf(entry.getLevel().gravity);
    }
}
