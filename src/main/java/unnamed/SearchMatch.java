package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * One occurrence of the searched text, in a part of an entry.
 */
public final class SearchMatch {

    private final LogEntry entry;
    private final SearchTarget target;

    public SearchMatch(LogEntry entry, SearchTarget target) {
        this.entry = entry;
        this.target = target;
    }

    public LogEntry getEntry() {
        return entry;
    }
}
