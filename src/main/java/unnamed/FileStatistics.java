package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.LogLevels;

import java.util.List;

/**
 * Number of entries of each level in a tab.
 */
public final class FileStatistics {

    private final int[] counts = new int[LogLevels.count()];

    public FileStatistics(List<LogEntry> entries) {
        for (LogEntry e : entries) {
            if (e.getLevel().index < counts.length) {
                counts[e.getLevel().index]++;
            }
        }
    }

    /** Entries of the level of that index. */
    public int getCount(int levelIndex) {
        return levelIndex < counts.length ? counts[levelIndex] : 0;
    }
}
