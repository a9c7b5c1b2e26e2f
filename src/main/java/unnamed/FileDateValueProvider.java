package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.ErrorDialogs;

import java.util.Date;

/**
 * Date and time of an entry, from the parser of its file. A parser without absolute dates
 * aborts the filter pass.
 */
final class FileDateValueProvider implements EntryValueProvider {

    private final EntryFilter entryFilter;

    FileDateValueProvider(EntryFilter entryFilter) {
        this.entryFilter = entryFilter;
    }

    @Override
    public final Object getValue(LogEntry entry) throws ValueException {
        Date value = null;
        try {
            value = entryFilter.parser.getAbsoluteEntryDate(entry);
        } catch (Exception ex) {
        }
        if (value == null) {
            ErrorDialogs.showError("Unable to use a date filter on this file since its log entry format\n("
                + (entryFilter.parser == null ? "no parser" : entryFilter.parser.getDescriptionForUser())
                + ")\ndoesn't give absolute timestamps.", MainWindow.getInstance());
            throw new ValueException();
        }
        return value;
    }
}
