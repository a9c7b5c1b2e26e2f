/*
 * Builds the recent-file list as HistoryEntry objects from the array copy that
 * AppSettings.getRecentFiles returns, keeping its most-recent-first order, in a new list on each
 * call.
 */
package com.tortaria.logmx.business;

import com.tortaria.logmx.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently opened files, most recent first.
 */
public final class FileHistory {

    private FileHistory() {
    }

    public static List<HistoryEntry> getRecent() {
        List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
        for (String path : AppSettings.getRecentFiles()) {
            entries.add(new HistoryEntry(path));
        }
        return entries;
    }
}
