package com.tortaria.logmx.business;

import java.util.HashSet;
import java.util.Set;

import unnamed.LogTab;
import unnamed.MainWindow;

/**
 * Entries of a tab hidden one by one, by id. The window shows an entry only if it accepts it.
 */
public final class EntryVisibility {

    private final Set<Integer> hidden = new HashSet<Integer>();

    public EntryVisibility(MainWindow window, LogTab tab) {
    }

    public boolean accepts(int entryId) {
        return !hidden.contains(entryId);
    }

    /** Shows all entries again. */
    public void reset() {
        hidden.clear();
    }
}
