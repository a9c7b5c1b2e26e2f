package com.tortaria.logmx.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.BoundedList;

import unnamed.AlertUtils;
import unnamed.FileChangeEvent;
import unnamed.FileChangeListener;
import unnamed.LoadOptions;
import unnamed.LogTab;
import unnamed.MainWindow;
import unnamed.ProgressIndicator;

/**
 * This class is responsible for detecting file changes and update view accordingly.
 */
public class AutoRefresh implements FileChangeListener {

    /**
     * Tab this refresher updates. Package access because UiRefreshTask and ApplyRefreshTask read
     * its table, parser and filter parser.
     */
    LogTab context = null;
    
    /**
     * Main window. ApplyRefreshTask uses it to reload the tab's view.
     */
    MainWindow app = null;
    
    /** Manager used to retrieve new lines. */
    private LogFileManager fileManager = null;

    /** Parser used to decode new lines. */
    private LogFileParser parser = null;

    /** Shortcut to context's progress indicator. */
    ProgressIndicator progress = null;

    /** Header of file last time it has been read. */
    private byte[] headerBytes = null;

    /** If set to <i>true</i>, file header has been read at least once. */
    private boolean headerRead = false;

    /** Offset where to read next in {@link #fileManager}. */
    private long readOffset = 0;
    
    /**
     * Manager, parser and indicator are copied once. A later change of context.parser is picked up
     * only after reset() clears the local parser.
     */
    public AutoRefresh(LogTab context) {
        this.context = context;
        this.app = MainWindow.getInstance();
        this.fileManager = context.manager;
        this.parser = context.parser;
        this.progress = context.progress;
        // Replaced by the first header read in refreshFromOffset, which may return null.
        this.headerBytes = new byte[4096];
    }

    /**
     * Restart refreshing from the last known file size.
     */
    public final void refresh() {
        // Resume right after the content known at the end of the last refresh.
        refreshFromOffset(context.reader.getFileSize());
    }

    /**
     * Takes the lock, becomes its handler and snapshots the header at this moment. A refresh
     * flagged by start() is run last, once all of this is in place.
     */
    public final void refreshFromOffset(long offset) {
        // Set refresh lock
        context.notifier.setAlternate(true /* acquire */);

        // Assign this refresh
        context.notifier.setAlternateListener(this);

        // Next read starts at given offset
        readOffset = offset;

        // Remember current file header
        headerBytes = readFileHeader();

        // Release file resources
        fileManager.releaseResources(true /* force */);

        // Clean progress indicator
        progress.setMessage("no new entry");
        progress.showMessage();

        // Update tab in tab bar
        app.getTabBar().updateTab(context.getIndex());
        
        // If a refresh was asked before this one, do it now
        if (context.refreshPending) {
            // Cleared before scheduling, so the flag set by start() triggers exactly one refresh.
            context.refreshPending = false;
            // Incremental unless the file shrank or its header changed.
            scheduleRefresh(false);
        }
    }

    /**
     * Undoes what refreshFromOffset set up, so this tab no longer owns the refresh lock.
     */
    public final void stop() {
        context.notifier.setAlternate(false /* acquire */);
        context.notifier.setAlternateListener(null /* assign */);
        progress.hideIndicator();
    }

    /**
     * @param fromScratch Do a full refresh, meaning whatever happened since last refresh, all existing and future entries will be
     *        reset. Otherwise, doesn't delete entries and assume that new entries will be added only to the end of file.
     */
    public final void scheduleRefresh(boolean fromScratch) {
        // A file smaller than the size recorded at the last refresh forces a full refresh. For
        // example, 800 bytes now against 1200 recorded means the old entries no longer match the
        // file.
        LogFileInfo fileInfo = fileManager.getCurrentFileInfo();
        // A full refresh is also needed if the file shrank
        FileChangeEvent event = new FileChangeEvent(context, fromScratch || fileInfo.getFileSize() < context.reader.getFileSize(), fileInfo);
        
        // Do refresh
        onFileChange(event);
    }

    /**
     * Add content added to file to end of existing log entries.
     * 
     * @param refreshInfo Refresh request.
     */
    @Override
    public final void onFileChange(FileChangeEvent refreshInfo) {
        // Mark progress indicator as running
        progress.setState(1);

        byte[] fileHeaderNew = null;
        List<LogEntry> newEntries = null;

        // If a parser has been previously set for this tab, try it.
        // If none has been set, try to search one.
        if (parser == null) {
            // First refresh after reset(): reuse the tab's parser if it has one.
            parser = context.parser;
            if (parser == null) {
                // no parser set yet for this context.
                ParserDetector parserDetector = new ParserDetector(fileManager, readOffset);
                // Detection starts at readOffset. When nothing fits, an error has already been
                // shown and this refresh ends without touching entries.
                parser = parserDetector.findParser();
                if (parser == null) {
                    return;
                }
                // Entries parsed during detection are applied as a full refresh and this pass
                // stops. The manager's offset is where detection stopped reading.
                if (parserDetector.getEntries() != null && !parserDetector.getEntries().isEmpty()) {
                    // Synchronize read offset with parser detector
                    readOffset = fileManager.getCurrentOffset();
                    // Update context with this parser
                    context.parser = parser;
                    // Apply entries read from ParserDetector
                    applyNewEntries(parserDetector.getEntries(), true, refreshInfo.getFileInfo());
                    return;
                }
            }

        }

        // Decide if we need to do a full refresh rather than simple refresh.
        boolean fromScratch = false;

        // Check if file header has changed since last refresh
        // If header changed, we consider the file has been re-written from scratch
        // (instead of just having new data added)
        fileHeaderNew = readFileHeader();
        // A null header means the read failed. That forces a full refresh, as does an explicit
        // request.
        boolean forceFromScratch = (refreshInfo.isFromScratch() || fileHeaderNew == null);
        // headerRead is set by any successful read, including the snapshot taken in
        // refreshFromOffset.
        if (headerRead && !forceFromScratch) {
            if (headerBytes != null) {
                // Only the common prefix is compared, so a header that merely grew is not a
                // change. For example, old 1000 bytes against new 1500 compares bytes 0 to 999.
                for (int i = 0, l = Math.min(fileHeaderNew.length, headerBytes.length); i < l; i++) {
                    if (headerBytes[i] != fileHeaderNew[i]) {
                        forceFromScratch = true;
                        break;
                    }
                }
            }
            else {
                // No earlier header to compare with, so the file is treated as rewritten.
                forceFromScratch = true;
            }
        }
        // Update file header
        headerBytes = fileHeaderNew;

        // A full refresh rereads from offset 0, and applyNewEntries then drops the existing
        // entries.
        if (forceFromScratch) {
            fromScratch = true;
            // Reset file offset below
            readOffset = 0;
        }

        // Start refresh
        boolean failed = false;
        // Collect new entries, limited in count if context requires it
        if (context.limitEntries) {
            // Keeps at most maxEntries. The dropped count is added back when reporting how many
            // entries arrived.
            newEntries = new BoundedList<LogEntry>(context.maxEntries);
        }
        else {
            newEntries = new ArrayList<LogEntry>();
        }

        try {
            String line = null;
            AutoRefreshLineInfo lineInfo = null;

            // Reset common parser state
            // If fromScratch, parse existing lines again
            if (fromScratch || context.entries.isEmpty()) {
                // Numbering restarts at 1 when entries are rebuilt or none exist yet.
                parser.setEntryNumber(1);
            }
            else {
                // future entry will be greater than last existing entry
                LogEntry lastExistingEntry = context.entries.get(context.entries.size() - 1);
                // For example, a last entry numbered 57 makes the next one 58. This relies on
                // context.entries being in file order.
                parser.setEntryNumber(lastExistingEntry.getId() + 1);
            }
            // The parser appends what it produces into newEntries.
            parser.setEntryList(newEntries);

            // Ends once readOffset reaches the size captured in the request, or when no line is
            // returned before that.
            while (true) {
                // Get next line in file, and its new readOffset
                lineInfo = fileManager.readLineAtOffset(readOffset);
                line = lineInfo.lineText;
                // A non-empty line at end of file may still be being written. It is read again
                // from the same offset after 600 ms. An interrupt only cuts the wait short.
                if (line != null && line.length() > 0 && lineInfo.endOfFileReached) {
                    // At end of file, wait a bit and read the line again
                    try {
                        Thread.sleep(600);
                    }
                    catch (InterruptedException e) {
                    }
                    lineInfo = fileManager.readLineAtOffset(readOffset);
                    line = lineInfo.lineText;
                }
                // readLineAtOffset advances the manager's offset, so the next read starts after
                // this line.
                readOffset = fileManager.getCurrentOffset();

                // Notify parser of new data, even if line==null for last line parsing
                parser.parseLine(line);

                // The size comes from the request, so data appended later waits for the next
                // refresh. parseLine(null) lets the parser flush its last pending entry.
                if (readOffset >= refreshInfo.getFileInfo().getFileSize()) {
                    parser.parseLine(null);
                }
                else if (line != null) {
                    // More data before the recorded size: keep reading.
                    continue;
                }
                // All entries have been read => end of file reached
                parser.finishParsing(true);
                break;
            }
        }
        catch (Exception ex) {
            // Entries parsed so far are discarded. The indicator shows the exception message, or
            // the simple class name when the message is empty, e.g. "NullPointerException".
            failed = true;
            ex.printStackTrace();
            progress.getAnimation().stop();
            progress.setState(2);
            String sMessage = ex.getMessage();
            if (sMessage == null || sMessage.length() == 0) {
                String s = ex.getClass().getName();
                sMessage = s.substring(s.lastIndexOf(".") + 1);
            }
            progress.setMessage(sMessage);
        }
        finally {
            // Release file resources
            fileManager.releaseResources(true /* force */);
        }

        // Refresh worked => apply parsed entries
        if (!failed) {
            applyNewEntries(newEntries, fromScratch, refreshInfo.getFileInfo());
        }

        newEntries.clear();
    }

    /**
     * @param fromScratch status of last refresh, true if it was from scratch.
     */
    private void applyNewEntries(List<LogEntry> newEntries, boolean fromScratch, LogFileInfo fileInfo) {

        // Search results, markers, marked entries and the filter state refer to the old entries,
        // so they are all reset.
        if (fromScratch) {
            // Clear display and old entries
            context.entries.clear();
            context.logTable.reset(newEntries.isEmpty());
            context.fileView.clear();
            context.fileView.update();
            if (context.searchState != null) {
                context.searchState.clear();
            }
            if (context.markers != null) {
                context.markers.clear();
            }
            app.getEditMenu().setFiltered(context, false);
        }

        // Add new entries
        context.entries.addAll(newEntries);
        
        for (LogEntry logEntry : newEntries) {
            // Added to the table only after context.entries holds them.
            context.logTable.addEntry(logEntry, true /* selectLine */, true /* resetLineSizeCounters*/);
        }

        // Repaint view
        context.logTable.fireDataChanged();
        // Posted to the Swing event thread. It runs before ApplyRefreshTask, since invokeLater
        // keeps order.
        SwingUtilities.invokeLater(new UiRefreshTask(this));

        app.appendEntries(newEntries, context);

        // Check alerts on new entries
        if (!context.alerts.isEmpty()) {
            // Every alert is checked against every new entry. Nothing is done when there are no
            // alerts.
            for (LogEntry entry : newEntries) {
                for (LogAlert alert : context.alerts) {
                    AlertUtils.triggerAlert(entry, alert, context);
                }
            }
        }

        app.getActionManager().updateActions(context);

        // Display number of new entries
        int sizeAfterRefresh = newEntries.size();
        // For example, with a limit of 1000 and 1500 parsed, "+1500 new entries" is reported.
        if (newEntries instanceof BoundedList) {
            sizeAfterRefresh += ((BoundedList) newEntries).getDroppedCount();
        }
        // "entry" for 0 or 1, "entries" otherwise, e.g. "+0 new entry", "+2 new entries".
        String message = "+" + sizeAfterRefresh + " new entr" +
                         ((sizeAfterRefresh <= 1) ? "y" : "ies") + (fromScratch ? " *from scratch*" : "");
        progress.setState(0);
        progress.setMessage(message);
        progress.showMessage();
        
        // Remember file size and date at this end of refresh.
        context.reader.setFileSize(fileInfo.getFileSize());
        // Together with the size stored above, this is what refresh() resumes from and what
        // scheduleRefresh compares against to detect a shrink.
        context.reader.setFileDate(fileInfo.getFileDate());

        SwingUtilities.invokeLater(new ApplyRefreshTask(this));
    }

    /**
     * Read file header. Log if an exception is thrown.
     *
     * @return A byte array filled with file header, or <i>null</i> if an exception has been thrown.
     */
    private byte[] readFileHeader() {
        byte[] fileHeaderNew = null;
        try {
            // May return fewer bytes than asked. onFileChange compares only the common length.
            fileHeaderNew = fileManager.readFileHeader(4096 /* iHeaderLength */);
        }
        catch (Exception e) {
            System.err.println("Error while reading file header for AutoRefresh: [" + e + "]");
            // headerRead is left unchanged on failure.
            return null;
        }

        // File header has been read at least once
        headerRead = true;

        return fileHeaderNew;
    }

    /**
     * Makes the next onFileChange take the tab's current parser, or detect one.
     */
    public final void reset() {
        this.fileManager = context.manager;
        this.parser = null;
    }

    public AutoRefresh() {
    }

    /**
     * Refreshing reads at offsets and compares headers, so managers lacking either capability are
     * refused.
     */
    public static void start(LogTab context, LoadOptions config) throws Exception {
    	LogFileManager fMgr = context.manager;
        if (!fMgr.supportRandomAccess() || !fMgr.supportHeaderReading()) {
    		throw new Exception("This Manager (" + context.manager.getClass().getSimpleName() +
    		        ") doesn't support auto-refresh.");
        }
        
        // Set configured encoding before preparing for reading
        String previousEncoding = ParserUtils.getEncodingName(config.encodingOption);
        
        // The configured encoding is set before prepareForReading, so detection below reads with
        // it.
        fMgr.setEncoding(previousEncoding);
        fMgr.prepareForReading();

        // Switch to detected encoding if it differs
        if ((config.encodingOption.mode == EncodingMode.AUTO_DETECT)) {
            // Switch only when the resolved encoding differs, and tell the manager through
            // newEncodingDetected.
            String currentEncoding = ParserUtils.resolveEncoding(fMgr, config.encodingOption);
            if (!previousEncoding.equals(currentEncoding)) {
                fMgr.setEncoding(currentEncoding);
                fMgr.newEncodingDetected();
            }
        }
        // The first refreshFromOffset on this tab will then run one incremental refresh.
        context.refreshPending = true;
        
        // Enable auto-refresh for this tab
        // Following the tail if the view options ask for it.
        MainWindow.getInstance().getActionManager().startAutoRefresh(context, config.viewOptions.followTail, 0);
    }

}
