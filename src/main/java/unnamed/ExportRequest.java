/*
 * Holds the inputs of one export: the entries, the target file name, the settings and the sink.
 * Exporter.create reads settings.format, so settings must be set before that call.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.util.List;

public class ExportRequest
{
    public List<LogEntry> entries;
    public String fileName;
    public ExportSettings settings;
    public ExportSink sink;

    public ExportRequest()
    {
        this.entries = null;
        this.fileName = null;
        this.settings = null;
        this.sink = null;
    }

    public ExportRequest(final List<LogEntry> entries, final String fileName, final ExportSettings exportSettings, final ExportSink sink)
    {
        this.entries = entries;
        this.fileName = fileName;
        this.settings = exportSettings;
        this.sink = sink;
    }
}
