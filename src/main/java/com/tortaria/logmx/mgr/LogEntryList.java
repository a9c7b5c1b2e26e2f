package com.tortaria.logmx.mgr;

import java.util.ArrayList;

import com.tortaria.logmx.business.LogEntry;

/**
 * List of log entries, with a publicly accessible {@link #removeRange(int, int)}.
 */
@SuppressWarnings("serial")
public final class LogEntryList extends ArrayList<LogEntry> {

    public LogEntryList() {
    }

    public LogEntryList(int iInitialCount) {
        super(iInitialCount);
    }

    /**
     * ArrayList.removeRange is protected. This only widens it to public: fromIndex inclusive,
     * toIndex exclusive.
     */
    @Override
	public final void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
