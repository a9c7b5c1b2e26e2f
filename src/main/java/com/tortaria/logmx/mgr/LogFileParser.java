package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LevelRedirection;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.LogLevels;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ParsingException;

/**
 * Base of the parsers, which turn the lines of a file into entries. Subclasses need a public
 * constructor without arguments; parseLine receives each line, then null at the end of the
 * input, and adds entries with addEntry.
 */
public abstract class LogFileParser {

    private List<LogEntry> entries = null;
    private int nextEntryNumber = 1;
    private String name = null;
    private Locale locale = Locale.getDefault();

    /** Parses one line; null means the input has ended. */
    public abstract void parseLine(String line) throws Exception;

    /** Description of the files it reads. */
    public abstract String getSupportedFileType();

    /** Date and time of an entry, or null if the format has no full date. */
    public Date getAbsoluteEntryDate(LogEntry entry) throws Exception {
        return null;
    }

    /** Time of an entry relative to some start, or null if the format has none. */
    public Date getRelativeEntryDate(LogEntry entry) throws Exception {
        return null;
    }

    public String getDescriptionForUser() {
        return (name == null ? getClass().getSimpleName() : name) + " (" + getSupportedFileType() + ")";
    }

    /** Numbers an entry and adds it to the entry list. */
    protected void addEntry(LogEntry entry) {
        entry.setId(nextEntryNumber++);
        entries.add(entry);
    }

    /**
     * The level of that name for this parser: after the level redirections, a known level, or
     * one the user adds.
     */
    protected LogLevel getLevel(String levelName) throws ParsingException {
        String name = levelName.trim();
        for (LevelRedirection r : AppSettings.levelRedirections) {
            if (r.appliesTo(this.name, name)) {
                name = r.levelTo;
                break;
            }
        }
        LogLevel level = LogLevels.get(name);
        if (level == null) {
            level = ParserUtils.askLogLevel(name, this);
        }
        return level;
    }

    /**
     * Sets the field of an entry that a Log4j conversion character fills: d date, p level,
     * t thread, c emitter, m message; false for the other conversions (user-defined fields).
     */
    protected boolean setEntryField(LogEntry entry, char conversion, String value) throws ParsingException {
        switch (conversion) {
        case 'd': entry.setDate(value); return true;
        case 'p': entry.setLevel(getLevel(value)); return true;
        case 't': entry.setThread(value); return true;
        case 'c': entry.setEmitter(value); return true;
        case 'm': entry.setMessage(value); return true;
        default: return false;
        }
    }

    public void setEntryList(List<LogEntry> entries) {
        this.entries = entries;
    }

    public List<LogEntry> getEntryList() {
        return entries;
    }

    /** Number given to the next entry. */
    public void setEntryNumber(int next) {
        this.nextEntryNumber = next;
    }

    /** Called once the lines are read. */
    public void finishParsing(boolean autoRefreshing) throws Exception {
    }

    /** Forgets what was parsed, to parse another input. */
    public void reset() {
        nextEntryNumber = 1;
    }

    /** Releases what parsing used, after a failed or cancelled parse. */
    public void cleanup() {
        reset();
    }

    /** Mode 1 is loading a file; this base class keeps no mode. */
    public void setMode(int mode) {
    }

    /** Whether a file is being loaded; this base class keeps no mode. */
    public void setLoading(boolean loading) {
    }

    /** Whether each new entry is announced; this base class announces none. */
    public void setAutoNotify(boolean autoNotify) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLocale(Locale locale) {
        this.locale = (locale == null) ? Locale.getDefault() : locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /** URL of the file parsed; this base class keeps none. */
    public void setUrl(String url) {
    }
}
