package com.tortaria.logmx.mgr;

/**
 * Size (in bytes) and date (ms since 1970) of a log file.
 */
public final class LogFileInfo {

    private final long fileSize;
    private final long fileDate;

    public LogFileInfo(long fileSize, long fileDate) {
        this.fileSize = fileSize;
        this.fileDate = fileDate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFileDate() {
        return fileDate;
    }
}
