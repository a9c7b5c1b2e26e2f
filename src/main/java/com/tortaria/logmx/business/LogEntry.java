package com.tortaria.logmx.business;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of a log file.
 */
public class LogEntry {

    /** Entry number in its file, from 1; merges renumber them. */
    private int id = 0;
    /** Row in the displayed list, -1 when filtered out. */
    private int rowNumber = -1;
    private LogLevel level = LogLevels.NONE;
    /** The date as written in the file. */
    private String date = null;
    private String thread = null;
    private String emitter = null;
    private String message = null;
    private boolean marked = false;
    private Map<String, Object> userDefinedFields = null;

    public LogEntry() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public LogLevel getLevel() {
        return level;
    }

    public void setLevel(LogLevel level) {
        this.level = (level == null) ? LogLevels.NONE : level;
    }

    /**
     * Sets the known level of that name, or NONE.
     */
    public void setLevel(String name) {
        setLevel(LogLevels.get(name));
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getEmitter() {
        return emitter;
    }

    public void setEmitter(String emitter) {
        this.emitter = emitter;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /** Fields the parser read beyond the standard ones, by name; never null. */
    public Map<String, Object> getUserDefinedFields() {
        if (userDefinedFields == null) {
            userDefinedFields = new LinkedHashMap<String, Object>();
        }
        return userDefinedFields;
    }

    /**
     * The entry as one line: date, [thread], level, emitter and message.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        append(sb, date);
        append(sb, thread == null ? null : "[" + thread + "]");
        append(sb, level == LogLevels.NONE ? null : level.name);
        append(sb, emitter);
        if (message != null) {
            sb.append(sb.length() > 0 ? "- " : "").append(message);
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (part != null && !part.isEmpty()) {
            sb.append(part).append(' ');
        }
    }
}
