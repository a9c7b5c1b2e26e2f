/*
 * Base of the format exporters. create picks a subclass from the request's format. The constructor
 * copies the settings' columns into an array and stores a clone of the settings in
 * AppSettings.exportSettings, so each constructed exporter records the last-used settings. run,
 * start, export and end each throw EvaluationException here, and only UnsupportedExporter
 * overrides one of them. splitValues and joinValues convert between a list of values and one
 * quoted, comma-separated string.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class Exporter
{
    private ExportSettings settings;
    private LogTab tab;
    private ExportColumn[] columns;
    private int columnCount;

    /**
     * The request's settings and the tab must be non-null, because both are dereferenced here.
     */
    Exporter(final ExportRequest request, final LogTab tab)
    {
        this.settings = null;
        this.tab = null;
        final List<LogEntry> entries = request.entries;
        final String fileName = request.fileName;
        this.settings = request.settings;
        final ExportSink sink = request.sink;
        this.tab = tab;
        this.tab.manager.getEncoding();
        this.columnCount = this.settings.columns.size();
        this.columns = new ExportColumn[this.columnCount];
        int i = 0;
        for(final ExportColumn col : this.settings.columns)
        {
            this.columns[i++] = col;
        }
        AppSettings.exportSettings = (ExportSettings) this.settings.clone();
    }

    public Exporter()
    {
    }

    /**
     * Any format other than CSV, XML and HTML, including TAB, gets UnsupportedExporter.
     */
    public static Exporter create(final ExportRequest request, final LogTab tab)
    {
        final ExportFormat format = request.settings.format;
        if (format == ExportFormat.CSV)
            return new CsvExporter(request, tab);
        if (format == ExportFormat.XML)
            return new XmlExporter(request, tab);
        if (format == ExportFormat.HTML)
            return new HtmlExporter(request, tab);
        return new UnsupportedExporter(request, tab);
    }

    public ExportResult run() throws EvaluationException
    {

        throw new EvaluationException();

    }

    /**
     * Starts the output (header). Always throws in this evaluation version, as run() does.
     */
    public void start() throws EvaluationException
    {
        throw new EvaluationException();
    }

    /**
     * Writes entries. Always throws in this evaluation version, as run() does.
     */
    public void export(final List<LogEntry> entries) throws EvaluationException
    {
        throw new EvaluationException();
    }

    /**
     * Ends the output. Always throws in this evaluation version, as run() does.
     */
    public void end() throws EvaluationException
    {
        throw new EvaluationException();
    }

    /**
     * Splits only a string wrapped in quotes that contains " , " between quoted items, so "a" ,
     * "b" gives a and b. Anything else comes back unchanged as a one-element list. value must not
     * be null. String.split drops trailing empty items, so "a" , "" gives only a.
     */
    public static List<String> splitValues(String value)
    {
        final List<String> values = new ArrayList<String>();
        if (value.startsWith("\"") && value.endsWith("\"") && value.contains("\" , \""))
        {
            final String[] rawValues = value.substring(1, value.length() - 1)
                    .split("\" , \"");
            for (final String rawValue : rawValues)
            {
                values.add(rawValue);
            }
        }
        else
        {
            values.add(value);
        }
        return values;
    }

    /**
     * Does the reverse of splitValues. Two or more values are each quoted and joined with " , ",
     * so a and b give "a" , "b". A single value stays unquoted, and an empty list gives an empty
     * string.
     */
    public static String joinValues(final List<String> values)
    {
        final boolean multipleValues = values.size() > 1;
        final StringBuilder joined = new StringBuilder();
        for (String value : values)
        {
            if (multipleValues)
            {
                value = "\"" + value + "\"";
            }
            if (joined.length() != 0)
            {
                joined.append(" , ");
            }
            joined.append(value);
        }
        return joined.toString();
    }


}
