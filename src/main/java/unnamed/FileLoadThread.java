package unnamed;

import com.tortaria.logmx.mgr.AutoRefresh;
import com.tortaria.logmx.mgr.LogEntryList;
import com.tortaria.logmx.mgr.LogFileManagerRegistry;

/**
 * Loads or merges one file on its own thread, then wakes every thread waiting on monitorLock.
 */
final class FileLoadThread extends Thread {

    private String fileName;
    private LogFile sourceFile;
    private LoadRequest request;

    private boolean readNow;
    private MainWindow owner;

    FileLoadThread(MainWindow owner, String name, String fileName,
            LogFile sourceFile, LoadRequest request, boolean readNow) {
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
            LogFile file = null;

            try {
                // With auto refresh, the file starts with an empty entry list and AutoRefresh
                // fills it; otherwise the file is read now.
                if (!request.autoRefresh) {
                    file = owner.beginLoad(fileName, sourceFile, request);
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
                owner.endLoad(file);
            }
        }

        // Reached after both the merge and load paths, including after a load error, so
        // ReadFilesTask is released. If mergeFile throws, it is not reached.
        synchronized (MainWindow.monitorLock) {
            MainWindow.monitorLock.notifyAll();
        }
    }
}
