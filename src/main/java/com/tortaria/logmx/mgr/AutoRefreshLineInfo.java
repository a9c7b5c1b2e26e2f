package com.tortaria.logmx.mgr;

/**
 * A line read at an offset: its text (null when nothing is left), and whether the end of the
 * file was reached before a line terminator.
 */
public final class AutoRefreshLineInfo {

    public String lineText;
    public boolean endOfFileReached;

    public AutoRefreshLineInfo(String lineText, boolean endOfFileReached) {
        this.lineText = lineText;
        this.endOfFileReached = endOfFileReached;
    }
}
