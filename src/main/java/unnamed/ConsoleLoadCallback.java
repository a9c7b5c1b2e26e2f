package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.ParsingProgress;

import java.util.List;

/**
 * Progress of a file load in a console export: hands the entries to the exporter as the reader
 * parses them. The newest entry is held back, since continuation lines may still be added to it,
 * until the load is complete.
 */
final class ConsoleLoadCallback extends ParsingProgress {

    private final ConsoleExporter exporter;

    ConsoleLoadCallback(ConsoleExporter exporter, int steps) {
        super(steps);
        this.exporter = exporter;
    }

    @Override
    public void onParsingStarted(List<LogEntry> entries, LogFileParser parser, ParsingListener listener) {
        exporter.recLogs = entries;
        exporter.curLog = (LogTab)listener;
    }

    @Override
    public void setPercent(int percent) {
        super.setPercent(percent);
        if (exporter.recLogs != null && exporter.recLogs.size() > 1) {
            ConsoleExporter.writeAllButNewest(exporter);
            // exported entries leave the list; the held-back one stays
            exporter.recLogs.subList(0, exporter.recLogs.size() - 1).clear();
        }
    }

    @Override
    public void complete() {
        super.complete();
        if (exporter.recLogs != null && !exporter.recLogs.isEmpty()) {
            exporter.writeEntries();
            exporter.logRecords++;
        }
    }
}
