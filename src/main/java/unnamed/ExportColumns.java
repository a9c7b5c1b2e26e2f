/*
 * Holds one shared ExportColumn for each built-in entry field, each with the name that is stored
 * for it. STANDARD lists the five default columns. ALL also holds the whole entry text and the
 * mark, and ExportColumn.fromString looks names up there, so a field left out of ALL cannot be
 * read back.
 */
package unnamed;

/**
 * The standard fields of the entries.
 */
public final class ExportColumns {

    public static final ExportColumn DATE = new ExportColumn(ExportColumn.DATE, "Date");
    public static final ExportColumn LEVEL = new ExportColumn(ExportColumn.LEVEL, "Level");
    public static final ExportColumn THREAD = new ExportColumn(ExportColumn.THREAD, "Thread");
    public static final ExportColumn EMITTER = new ExportColumn(ExportColumn.EMITTER, "Emitter");
    public static final ExportColumn MESSAGE = new ExportColumn(ExportColumn.MESSAGE, "Message");
    public static final ExportColumn TEXT = new ExportColumn(ExportColumn.TEXT, "Entry");
    public static final ExportColumn MARK = new ExportColumn(ExportColumn.MARK, "Mark");

    /** The table and export columns, in their default order. */
    public static final ExportColumn[] STANDARD = {DATE, LEVEL, THREAD, EMITTER, MESSAGE};

    static final ExportColumn[] ALL = {DATE, LEVEL, THREAD, EMITTER, MESSAGE, TEXT, MARK};

    private ExportColumns() {
    }
}
