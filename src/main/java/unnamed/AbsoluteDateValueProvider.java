/*
 * Supplies absolute timestamps of merged log entries to date filters. getValue finds the entry's
 * MergeInput through the MergeManager and asks that input's parser for the absolute date. When no
 * date can be had, it shows an error and throws ValueException, and EntryFilter.filter then leaves
 * the entry list untouched.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.MergedLogEntry;
import com.tortaria.logmx.mgr.managers.MergeManager;
import com.tortaria.logmx.util.ErrorDialogs;

import java.util.Date;

final class AbsoluteDateValueProvider implements EntryValueProvider
{
    private MergeManager manager;


    AbsoluteDateValueProvider(final EntryFilter entryFilter, final MergeManager mergeManager)
    {
        this.manager = mergeManager;
    }

    @Override
    public final Object getValue(final LogEntry l) throws ValueException
    {
        Date value = null;
        // Only merged entries may reach this provider, since the cast fails on any other entry.
        final MergedLogEntry entry = (MergedLogEntry) l;
        final MergeInput input = this.manager.getInput(entry);
        try
        {
            value = input.parser.getAbsoluteEntryDate(l);
        }
        catch (final Exception ex)
        {
        }
        // The first entry without a date ends the whole filter run, so this dialog shows at most
        // once per run.
        if (value == null)
        {
            final String errorMessage = "Unable to use date filter on this merged file since this log entry format\n("
                    + input.parser.getDescriptionForUser() + ")\ndoesn't handle absolute timestamps.";
            ErrorDialogs.showError(errorMessage, MainWindow.getInstance());
            throw new ValueException();
        }
        return value;
    }
}
