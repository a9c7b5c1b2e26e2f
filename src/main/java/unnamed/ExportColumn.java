package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * A field of the entries: a column of the table and of exports, a field of filter rules and a
 * part of the entries that a search looks into.
 */
public final class ExportColumn implements SearchTarget {

    /** Field types, as filter rules test them. */
    public static final int TEXT = 0, DATE = 1, EMITTER = 2, MARK = 3, LEVEL = 4, MESSAGE = 5,
        THREAD = 6, USER = 7;

    private static final String USER_PREFIX = "user:";

    private final int type;
    private final String name;

    ExportColumn(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /** A user-defined field of the parser. */
    public static ExportColumn userField(String name) {
        return new ExportColumn(USER, name);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * The column stored as toString gives it, or null if unknown.
     */
    public static ExportColumn fromString(String text) {
        if (text == null) {
            return null;
        }
        if (text.startsWith(USER_PREFIX) && text.length() > USER_PREFIX.length()) {
            return userField(text.substring(USER_PREFIX.length()));
        }
        for (ExportColumn c : ExportColumns.ALL) {
            if (c.name.equals(text)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public String getText(LogEntry entry) {
        Object value = getValue(entry);
        return value == null ? null : value.toString();
    }

    /** The value of this field in an entry. */
    public Object getValue(LogEntry entry) {
        switch (type) {
        case TEXT: return entry.toString();
        case DATE: return entry.getDate();
        case EMITTER: return entry.getEmitter();
        case MARK: return Boolean.valueOf(entry.isMarked());
        case LEVEL: return entry.getLevel();
        case MESSAGE: return entry.getMessage();
        case THREAD: return entry.getThread();
        default: return entry.getUserDefinedFields().get(name);
        }
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof ExportColumn) && ((ExportColumn)o).type == type
            && ((ExportColumn)o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode() + type;
    }

    @Override
    public String toString() {
        return (type == USER) ? USER_PREFIX + name : name;
    }
}
