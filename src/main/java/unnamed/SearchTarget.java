package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * A part of an entry that a search looks into.
 */
public interface SearchTarget {

    /** The text of that part of the entry, or null when the entry has none. */
    String getText(LogEntry entry);
}
