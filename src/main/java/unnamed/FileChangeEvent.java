package unnamed;

import com.tortaria.logmx.mgr.LogFileInfo;

/**
 * A change of the file of a tab: its new size and date, and whether it must be read again from
 * its start (it shrank).
 */
public final class FileChangeEvent {

    private final LogTab tab;
    private final boolean fromScratch;
    private final LogFileInfo fileInfo;

    public FileChangeEvent(LogTab tab, boolean fromScratch, LogFileInfo fileInfo) {
        this.tab = tab;
        this.fromScratch = fromScratch;
        this.fileInfo = fileInfo;
    }

    public LogTab getTab() {
        return tab;
    }

    public boolean isFromScratch() {
        return fromScratch;
    }

    public LogFileInfo getFileInfo() {
        return fileInfo;
    }
}
