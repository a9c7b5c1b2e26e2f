/*
 * Orders merged entries by the absolute time LogMerger stored for each id, and breaks ties by id
 * so equal times keep source order. It reads merger.entryTimes, which only interlaceEntries fills,
 * so every compared id must have a slot there. The ids LogMerger assigns run from 1 to the entry
 * count, so the id difference stays within int range.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.util.Comparator;

final class EntryOrderComparator implements Comparator
{
    private LogMerger merger;

    EntryOrderComparator(final LogMerger logMerger)
    {
        this.merger = logMerger;
    }


    @Override
    public final int compare(final Object o1, final Object o2)
    {
        final LogEntry entry1 = (LogEntry) o1;
        final LogEntry entry2 = (LogEntry) o2;
        final long entryDate1 = this.merger.entryTimes[entry1.getId()];
        final long entryDate2 = this.merger.entryTimes[entry2.getId()];
        if (entryDate1 < entryDate2)
        {
            return -1;
        }
        else if (entryDate1 > entryDate2)
        {
            return 1;
        }
        else
        {
            return entry1.getId() - entry2.getId();
        }
    }
}
