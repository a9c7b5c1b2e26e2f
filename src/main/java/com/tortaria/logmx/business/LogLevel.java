package com.tortaria.logmx.business;

import java.awt.Color;

/**
 * A log level: its name, its index among the known levels, and its gravity and colour.
 */
public final class LogLevel {

    public final String name;
    public final int index;
    /** Rank used by the "at least" and "at most" filter rules; the index by default. */
    public int gravity;
    public Color color;

    public LogLevel(String name, int index, Color color) {
        this.name = name;
        this.index = index;
        this.gravity = index;
        this.color = color;
    }

    @Override
    public String toString() {
        return name;
    }
}
