package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.LogFileInfo;
import com.tortaria.logmx.mgr.LogFileManager;

/**
 * Base of the managers of tabs whose entries LogMX builds itself (merges, search results):
 * there is no file to read, and they are never registered as user managers.
 */
public abstract class InternalManager extends LogFileManager {

    private long totalSize = 0;

    @Override
    public LogURL getTemplateLogURL() {
        return new LogURL();
    }

    @Override
    public String getURLPattern() {
        return getProtocolName() + "://";
    }

    @Override
    public void init(LogURL url, String rawUrl) throws Exception {
        throw new UnsupportedOperationException(getName() + " is not opened from a URL");
    }

    @Override
    public LogFileInfo prepareForReading() throws Exception {
        throw new UnsupportedOperationException(getName() + " has no file to read");
    }

    @Override
    public void initReading() throws Exception {
        throw new UnsupportedOperationException(getName() + " has no file to read");
    }

    @Override
    public String readLine() throws Exception {
        return null;
    }

    /** The size stays the one of the sources, so the tab never looks changed. */
    @Override
    public LogFileInfo getCurrentFileInfo() {
        return new LogFileInfo(totalSize, 0);
    }

    @Override
    public void releaseResources(boolean force) {
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /** Total size of the sources. */
    public long getTotalSize() {
        return totalSize;
    }
}
