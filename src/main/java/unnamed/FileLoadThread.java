package unnamed;

import com.tortaria.logmx.mgr.AutoRefresh;
import com.tortaria.logmx.mgr.LogEntryList;
import com.tortaria.logmx.mgr.LogFileManagerRegistry;

/**
 * Loads or merges one file on its own thread; who waits for the load joins the thread.
 */
final class FileLoadThread extends Thread {

    private String fileName;
    private LogTab sourceFile;
    private LoadOptions request;

    private boolean readNow;
    /** Tab being read, while it is. */
    private LogTab loadingTab;
    private MainWindow owner;

    FileLoadThread(MainWindow owner, String name, String fileName,
            LogTab sourceFile, LoadOptions request, boolean readNow) {
        super(name);

        this.owner = owner;
        this.fileName = fileName;
        this.sourceFile = sourceFile;
        this.request = request;
        this.readNow = readNow;
    }

    @Override
    public final void run() {
        // Names using the merge protocol go to the merger instead of the normal load path.
        if (LogFileManagerRegistry.protocolMatches(fileName, "merge")) {
            LogMerger merger = new LogMerger();
            merger.mergeFile(fileName, sourceFile, request);
        } else {
            LogTab file = null;

            try {
                // With auto refresh, the file starts with an empty entry list and AutoRefresh
                // fills it; otherwise the file is read now.
                if (!request.autoRefresh) {
                    file = owner.beginLoad(fileName, sourceFile, request);
                    file.busy = true;
                    file.loadTask = this;
                    loadingTab = file;
                    owner.readFile(file, readNow);
                    owner.finishLoad(file, request);
                } else {
                    file = owner.beginLoad(fileName, sourceFile, request);
                    file.entries = new LogEntryList();
                    owner.finishLoad(file, request);

                    AutoRefresh.start(file, request);
                }
            } catch (Throwable e) {
                owner.showLoadError(e, file);
            } finally {
                if (file != null) {
                    file.busy = false;
                }
                owner.endLoad(file);
            }
        }
    }

    /** Stops the load and drops the file; abort is always true. */
    final void stop(boolean abort) {
        if (loadingTab != null && loadingTab.reader != null) {
            loadingTab.reader.abort();
        }
    }

    /** The tab is closed: nothing to release, the thread ends with its load. */
    final void release() {
    }
}
