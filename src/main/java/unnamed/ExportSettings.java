/*
 * Holds the options of an export and converts them to and from a single string. toString writes
 * fourteen tokens through ParserTextUtils.join, and parse reads them back by position, with
 * defaults for the trailing tokens. On any failure, parse falls back to the default settings,
 * which getDefault builds once and then shares.
 */
package unnamed;

import com.tortaria.logmx.ParserTextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ExportSettings
{
    public ExportFormat format;
    public ExportScope scope;
    public List<ExportColumn> columns;
    public String separator;
    public String dateFormat;
    public boolean exportHeaders;
    public boolean exportSelectedOnly;
    public boolean exportDates;
    public boolean exportMessages;
    public String inputDateFormat;
    public String outputDateFormat;
    public boolean exportMetadata;
    public boolean quoteValues;
    public boolean trimValues;
    /**
     * Created lazily by getDefault and returned to every caller, including parse on failure, so a
     * change to the returned object is seen by all later callers.
     */
    private static ExportSettings defaultSettings;

    /**
     * Starts with quoting and trimming on, every other flag off and the strings null.
     */
    public ExportSettings(final ExportFormat format, final ExportScope scope, final List<ExportColumn> columns)
    {
        this.separator = null;
        this.dateFormat = null;
        this.exportHeaders = false;
        this.exportSelectedOnly = false;
        this.exportDates = false;
        this.exportMessages = false;
        this.inputDateFormat = null;
        this.outputDateFormat = null;
        this.quoteValues = true;
        this.trimValues = true;
        this.exportMetadata = false;
        this.format = format;
        this.scope = scope;
        this.columns = columns;
    }

    /**
     * Runs the public constructor first and then overwrites every remaining field, so the values
     * passed here win.
     */
    private ExportSettings(final ExportFormat format, final ExportScope scope, final List<ExportColumn> columns, final String separator, final String dateFormat, final boolean exportHeaders,
            final boolean exportSelectedOnly, final boolean exportDates, final boolean exportMessages, final String inputDateFormat, final String outputDateFormat,
            final boolean quoteValues, final boolean trimValues, final boolean exportMetadata)
    {
        this(format, scope, columns);
        this.separator = separator;
        this.dateFormat = dateFormat;
        this.exportHeaders = exportHeaders;
        this.exportSelectedOnly = exportSelectedOnly;
        this.exportDates = exportDates;
        this.exportMessages = exportMessages;
        this.inputDateFormat = inputDateFormat;
        this.outputDateFormat = outputDateFormat;
        this.quoteValues = quoteValues;
        this.trimValues = trimValues;
        this.exportMetadata = exportMetadata;
    }

    @Override
    public final String toString()
    {
        // The token order is the stored layout and must match the positions parse reads: 0
        // separator, 1 date format, 2 scope, 3 the columns joined into one token, 4 to 7 the four
        // flags, 8 format, 9 and 10 input and output date formats, 11 quote, 12 trim and 13
        // metadata.
        List<String> tokens = new ArrayList<String>(8);
        tokens.add(this.separator);
        tokens.add(this.dateFormat);
        tokens.add(this.scope.toString());
        tokens.add(ParserTextUtils.join(this.columns));
        tokens.add(this.exportHeaders + "");
        tokens.add(this.exportSelectedOnly + "");
        tokens.add(this.exportDates + "");
        tokens.add(this.exportMessages + "");
        tokens.add(this.format.toString());
        tokens.add(this.inputDateFormat);
        tokens.add(this.outputDateFormat);
        tokens.add(this.quoteValues + "");
        tokens.add(this.trimValues + "");
        tokens.add(this.exportMetadata + "");
        return ParserTextUtils.join(tokens);
    }

    /**
     * Tokens 0 to 7 are required. With fewer than 13 tokens, the format is CSV and the later
     * fields take their defaults, and metadata needs a 14th token. For example, a 13-token string
     * keeps its format and date formats but gets exportMetadata false.
     */
    public static ExportSettings parse(final String s)
    {
        try
        {
            final List<String> tokens = ParserTextUtils.split(s);
            final String separator = tokens.get(0);
            final String dateFormat = tokens.get(1);
            final ExportScope scope = ExportScope.valueOf(tokens.get(2));
            final List<String> columns = ParserTextUtils.split(tokens.get(3));
            // new Boolean(String) is true only for "true" in any letter case, so other text gives
            // false rather than an error.
            final boolean includeHeaders = new Boolean(tokens.get(4));
            final boolean onlySelected = new Boolean(tokens.get(5));
            final boolean includeDates = new Boolean(tokens.get(6));
            final boolean includeMessage = new Boolean(tokens.get(7));
            final List<ExportColumn> exportColumns = new ArrayList<ExportColumn>(columns.size());
            for(final String name : columns)
            {
                final ExportColumn column;
                // Names that ExportColumn.fromString does not know are dropped, so an unknown
                // column shortens the list instead of failing the parse.
                if ((column = ExportColumn.fromString(name)) == null)
                {
                    continue;
                }
                exportColumns.add(column);
            }
            ExportFormat exportFormat = ExportFormat.CSV;
            String inputDateFormat = "dd MMM yyyy HH:mm:ss.SSS";
            String outputDateFormat = "dd MMM yyyy HH:mm:ss.SSS";
            boolean quoteValues = true;
            boolean trimValues = true;
            if (tokens.size() >= 13)
            {
                exportFormat = ExportFormat.valueOf(tokens.get(8));
                inputDateFormat = tokens.get(9);
                outputDateFormat = tokens.get(10);
                quoteValues = new Boolean(tokens.get(11));
                trimValues = new Boolean(tokens.get(12));
            }
            boolean exportMetadata = false;
            if (tokens.size() >= 14)
            {
                exportMetadata = new Boolean(tokens.get(13));
            }
            return new ExportSettings(exportFormat, scope, exportColumns, separator, dateFormat, includeHeaders, onlySelected, includeDates,
                    includeMessage, inputDateFormat, outputDateFormat, quoteValues, trimValues, exportMetadata);
        }
        catch (final Throwable t)
        {
            // Any problem, such as fewer than eight tokens or an unknown scope or format name,
            // prints the trace and returns the shared default instance.
            t.printStackTrace();
            return getDefault();
        }
    }

    /**
     * The default is CSV of all entries, with date, level, thread, emitter and message columns
     * separated by ";". Headers, dates, messages, quoting and trimming are on.
     */
    public static ExportSettings getDefault()
    {
        if (ExportSettings.defaultSettings == null)
        {
            final List<ExportColumn> columns = new ArrayList<ExportColumn>(5);
            columns.add(ExportColumns.DATE);
            columns.add(ExportColumns.LEVEL);
            columns.add(ExportColumns.THREAD);
            columns.add(ExportColumns.EMITTER);
            columns.add(ExportColumns.MESSAGE);
            ExportSettings.defaultSettings = new ExportSettings(ExportFormat.CSV, ExportScope.ALL_ENTRIES, columns, ";",
                    "dd MMM yyyy HH:mm:ss.SSS", true, false, true, true,
                    "dd MMM yyyy HH:mm:ss.SSS", "dd MMM yyyy HH:mm:ss.SSS", true, true, false);
        }
        return ExportSettings.defaultSettings;
    }

    /**
     * Every field goes into a new object, but the columns list itself is shared, so changing its
     * contents affects both copies.
     */
    @Override
    protected final Object clone()
    {
        return new ExportSettings(this.format, this.scope, this.columns, this.separator,
                this.dateFormat, this.exportHeaders, this.exportSelectedOnly, this.exportDates, this.exportMessages,
                this.inputDateFormat, this.outputDateFormat, this.quoteValues, this.trimValues, this.exportMetadata);
    }

}
