package com.tortaria.logmx.business;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The known log levels. Index 0 is NONE, the level of entries that have none; the others are
 * ordered by gravity.
 */
public final class LogLevels {

    public static final LogLevel NONE = new LogLevel("NONE", 0, Color.GRAY);

    private static final Color[] COLORS = {
        Color.GRAY, new Color(128, 128, 128), new Color(0, 128, 0), Color.BLACK,
        new Color(200, 120, 0), Color.RED, new Color(160, 0, 0)
    };

    /** What a level name looks like: a short word. */
    private static final Pattern LEVEL_NAME = Pattern.compile("[A-Za-z][A-Za-z_]{0,14}");

    private static final List<LogLevel> levels = new ArrayList<LogLevel>();

    static {
        setLevels(new String[] {"TRACE", "DEBUG", "INFO", "WARN", "ERROR", "FATAL"});
    }

    private LogLevels() {
    }

    /**
     * Replaces the known levels, NONE excepted.
     */
    public static synchronized void setLevels(String[] names) {
        levels.clear();
        levels.add(NONE);
        for (String name : names) {
            if (!name.trim().isEmpty() && get(name.trim()) == null) {
                addLevel(name.trim());
            }
        }
    }

    public static synchronized List<LogLevel> getLevels() {
        return new ArrayList<LogLevel>(levels);
    }

    public static synchronized int count() {
        return levels.size();
    }

    /**
     * The known level of that name (case ignored), or null.
     */
    public static synchronized LogLevel get(String name) {
        for (LogLevel l : levels) {
            if (l.name.equalsIgnoreCase(name)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Tells whether an unknown level name looks like a level name (a short word).
     */
    public static boolean isUnknownLevel(String name) {
        return name != null && get(name) == null && LEVEL_NAME.matcher(name).matches();
    }

    /**
     * Adds a level after the known ones, with the highest gravity.
     */
    public static synchronized LogLevel addLevel(String name) {
        LogLevel known = get(name);
        if (known != null) {
            return known;
        }
        int index = levels.size();
        LogLevel level = new LogLevel(name.toUpperCase(), index, COLORS[Math.min(index, COLORS.length - 1)]);
        levels.add(level);
        return level;
    }
}
