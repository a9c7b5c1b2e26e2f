/*
 * Holds one recent file's path exactly as given; toString returns that same path.
 */
package com.tortaria.logmx.business;

/**
 * A recently opened file.
 */
public final class HistoryEntry {

    private final String path;

    public HistoryEntry(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
