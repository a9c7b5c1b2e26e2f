package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The marked entries of a tab.
 */
public final class MarkerManager {

    private final Set<LogEntry> marked = new LinkedHashSet<LogEntry>();

    public Set<LogEntry> getMarked() {
        return marked;
    }

    /** Marks an entry, or unmarks it if it is marked. */
    public void toggle(LogEntry entry) {
        entry.setMarked(!entry.isMarked());
        if (entry.isMarked()) {
            marked.add(entry);
        } else {
            marked.remove(entry);
        }
    }

    public void clear() {
        for (LogEntry e : marked) {
            e.setMarked(false);
        }
        marked.clear();
    }

    /**
     * Row of the next (or previous) marked entry of a list from a row, or -1.
     */
    public int findMark(List<LogEntry> rows, int fromRow, boolean forward) {
        int step = forward ? 1 : -1;
        for (int i = fromRow + step; i >= 0 && i < rows.size(); i += step) {
            if (rows.get(i).isMarked()) {
                return i;
            }
        }
        return -1;
    }
}
