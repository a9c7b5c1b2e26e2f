/*
 * Combines the entries of several logs into one merged tab. mergeOpenTabs merges tabs picked in a
 * MergeSelection, while mergeFile and mergeFiles read files through LogFileReader, optionally with
 * the current tab first. Both build one MergeInput and one entry list per source in the same
 * order, then either append the lists or interlace them by absolute time. The result goes with a
 * MergeManager through MainWindow's beginLoad, finishLoad and endLoad. Interlacing fills
 * entryTimes by entry id for EntryOrderComparator, and ids end numbered from 1 in merged order.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.MergedLogEntry;
import com.tortaria.logmx.mgr.LogEntryList;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogFileManagerRegistry;
import com.tortaria.logmx.mgr.LogFileReader;
import com.tortaria.logmx.mgr.ParserProvider;
import com.tortaria.logmx.mgr.ParsingProgress;
import com.tortaria.logmx.mgr.managers.MergeManager;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LogMerger
{
    /**
     * Counts merges started by mergeOpenTabs and by mergeFiles calls made without a target tab.
     */
    private static int mergeCount = 0;

    private List<LogEntry> mergedEntries = null;
    /**
     * Absolute time in milliseconds for each entry id, with index 0 unused. interlaceEntries sets
     * it and EntryOrderComparator reads it.
     */
    long[] entryTimes = null;

    public final void mergeOpenTabs()
    {
        final MergeSelection  mergeSelection = new MergeSelection();

        final List<LogTab> tabs = mergeSelection.getSelectedTabs();

        // A null selection means there is nothing to merge, so the method returns before even the
        // merge count grows.
        if (tabs == null)
        {
            return;
        }

        final MergeType mergeType = mergeSelection.getMergeType();
        mergeCount++;
        int nTabs = tabs.size();
        int nEntries = 0;
        long totalSize = 0;
        // inputs and fileEntries are filled in the same order, one pair per tab, because
        // interlaceEntries relies on matching positions.
        List<MergeInput> inputs = new ArrayList<MergeInput>(
                nTabs);
        List<List<LogEntry>> fileEntries = new ArrayList<List<LogEntry>>(
                nTabs);
        for(final LogTab tab : tabs)
        {
            nEntries += tab.entries.size();
            totalSize += tab.reader.getFileSize();
            inputs.add(new MergeInput(tab.fileName, tab.parser, tab.manager));
            fileEntries.add(tab.entries);
        }
        mergedEntries = new LogEntryList(nEntries);
        boolean hasBeenInterlaced = (mergeType == MergeType.MERGE_TYPE_INTERLACED);
        if (hasBeenInterlaced)
        {
            try
            {
                // An abort returns before any tab is opened, though the merge count has already
                // grown.
                interlaceEntries(inputs, fileEntries, nEntries);
            }
            catch (final AbortLoadException cancelled)
            {
                // the user chose not to go on merging
                return;
            }
        }
        else
        {
            appendEntries(fileEntries);
        }
        // The manager learns its source tabs and whether the entries were interlaced, and its URL
        // then names the new tab.
        final MergeManager mgr = new MergeManager();
        mgr.initFromTabs(tabs, hasBeenInterlaced);
        mgr.setInputs(inputs);
        LogTab newTab = MainWindow.getInstance().openTab(mgr.getCurrentURL(), SourceType.TYPE_FILE_MERGE);
        mgr.setTotalSize(totalSize);
        newTab.manager = mgr;
        newTab.entries = mergedEntries;
        newTab.logView.setTab(newTab);
        final MainWindow w = MainWindow.getInstance();
        // A loading error is reported on the new tab, and endLoad runs in every case.
        try
        {
            final LoadOptions loadOptions = LoadOptions.getDefault();
            w.beginLoad("merge", newTab, loadOptions);
            w.finishLoad(newTab, loadOptions);
        }
        catch (final Throwable t)
        {
            w.showLoadError(t, newTab);
            return;
        }
        finally
        {
            w.endLoad(newTab);
        }

    }



    /**
     * Merges the files named in one string, split by MergeManager.splitFileList. The type follows
     * AppSettings.interlaceMerge, and the current tab is not included.
     */
    public final void mergeFile(String filename, LogTab tab, LoadOptions loadOptions)
    {
        mergeFiles(MergeManager.splitFileList(filename),AppSettings.interlaceMerge ? MergeType.MERGE_TYPE_INTERLACED : MergeType.MERGE_TYPE_APPEND, false, tab, loadOptions);
    }

    /**
     * Loads each file and merges the result into tab, or into a new tab when tab is null. A null
     * mergeType falls back to AppSettings.interlaceMerge. With insertCurrentTab, the current tab
     * becomes the first source and reuses its loaded entries, parser and manager instead of being
     * read again.
     */
    public final void mergeFiles(List<String> filenames, final MergeType mergeType, final boolean insertCurrentTab, LogTab tab, final LoadOptions loadOptions)
    {
        if (tab == null)
        {
            mergeCount++;
        }
        final boolean hasBeenInterlaced = (mergeType != null ? mergeType == MergeType.MERGE_TYPE_INTERLACED : AppSettings.interlaceMerge);
        int nEntries = 0;
        int totalFiles = filenames.size() + (insertCurrentTab ? 1 : 0);
        long totalSize = 0;
        final MainWindow window = MainWindow.getInstance();
        final MergeManager mergeManager = new MergeManager();
        final List<MergeInput> inputs = new ArrayList<MergeInput>(totalFiles);
        List<List<LogEntry>> fileEntries = new ArrayList<List<LogEntry>>(totalFiles);
        if (insertCurrentTab)
        {
            final LogTab currentTab = window.getCurrentTab();
            List<String> allFilenames = new ArrayList<String>(totalFiles);
            if (currentTab.getSourceType() == SourceType.TYPE_FILE_MERGE)
            {
                String actualSources = currentTab.fileName.replaceFirst("\\Qmerge://\\E", "");
                String name = actualSources.replaceAll(";", "[-fsk-]");
                allFilenames.add(name);
                inputs.add(new MergeInput(name, currentTab.parser, currentTab.manager));
            }
            else
            {
                allFilenames.add(currentTab.fileName);
                inputs.add(new MergeInput(currentTab.fileName, currentTab.parser, currentTab.manager));
            }
            fileEntries.add(currentTab.entries);
            allFilenames.addAll(filenames);
            nEntries = currentTab.entries.size();
            totalSize = currentTab.reader.getFileSize();
            // The manager gets the names as given, before merge sources in filenames are expanded
            // below.
            mergeManager.initFromFiles(allFilenames, null, hasBeenInterlaced);
        }
        else
        {
            mergeManager.initFromFiles(filenames, null, hasBeenInterlaced);
        }
        if (tab == null)
        {
            tab = window.openTab(mergeManager.getCurrentURL(), SourceType.TYPE_FILE_MERGE);
        }
        tab.manager = mergeManager;
        // A source that is itself a merge is read as its own sources, whose entries join the others.
        final List<String> sources = new ArrayList<String>();
        for (final String filename : filenames)
        {
            sources.addAll(LogFileManagerRegistry.protocolMatches(filename, "merge")
                    ? MergeManager.splitFileList(filename) : Collections.singletonList(filename));
        }
        // For example, two names where one is a merge of three files give four sources and raise
        // totalFiles by two.
        totalFiles += sources.size() - filenames.size();
        filenames = sources;
        final ParsingProgress progress = new ParsingProgress(totalFiles);
        window.setLoadProgress(progress);
        window.startProgress(mergeManager.getCurrentURL());
        try
        {
            window.beginLoad("merge", tab, loadOptions);
            for(final String filename : filenames)
            {
                // A file that fails to load adds nothing to inputs or fileEntries, which keeps the
                // two lists aligned.
                final MergeInput input = new MergeInput(filename);
                final LogFileReader reader = new LogFileReader();
                try
                {
                    input.manager = LogFileManagerRegistry.getInstance().openManager(filename);

                    final List<LogEntry> entries = reader.loadFile(input.manager, progress,
                            false, loadOptions.encodingOption.copy(), tab);
                    // no tab reads this source again: its manager lets go of everything
                    input.manager.releaseResources(false);

                    input.parser = reader.getParser();
                    nEntries += entries.size();
                    totalSize += reader.getFileSize();
                    inputs.add(input);
                    fileEntries.add(entries);
                }
                catch (final Exception ex)
                {
                    String errorMessage = "Unable to open file \"" + filename
                            + "\".\nDo you want to continue? (file won't be included in merge)";
                    final int confirm = ErrorDialogs.confirm(errorMessage, window);
                    // Any answer other than 0 aborts the whole merge. The catch below reports it as
                    // a cancelled load.
                    if (confirm != 0)
                    {
                        throw new AbortLoadException("Operation cancelled by user");
                    }
                }
                // Progress advances for every file, including one skipped after an error.
                progress.nextStep();
            }
            // Merging starts only after every file is read, so nEntries sizes the merged list
            // exactly.
            mergeManager.setInputs(inputs);
            mergeManager.setTotalSize(totalSize);
            tab.logView.setTab(tab);
            mergedEntries = new LogEntryList(nEntries);
            if (hasBeenInterlaced)
            {
                interlaceEntries(inputs, fileEntries, nEntries);
            }
            else
            {
                appendEntries(fileEntries);
            }
            tab.entries = mergedEntries;
            window.finishLoad(tab, loadOptions);
        }
        catch (final Throwable t)
        {
            // Any failure, including a user abort, shows as a load error on the tab, and endLoad
            // still runs.
            window.showLoadError(t, tab);
            return;
        }
        finally
        {
            window.endLoad(tab);
        }

    }



    /**
     * Keeps file order and the entry order within each file, with ids running from 1 across all
     * files. For example, files of 2 and 3 entries give ids 1 and 2 with fileId 0, then ids 3 to 5
     * with fileId 1.
     */
    private void appendEntries(final List<List<LogEntry>> fileEntries)
    {
        int counter = 1;
        int fileId = 0;
        for (final List<LogEntry> currentEntries : fileEntries)
        {
            for(final LogEntry entry :currentEntries)
            {
                final MergedLogEntry mergedEntry = new MergedLogEntry(entry, fileId);
                mergedEntry.setId(counter++);
                mergedEntries.add(mergedEntry);
            }
            ++fileId;
        }
    }

    /**
     * Wraps every entry and records its absolute time under its id, then sorts by time and
     * renumbers ids from 1 in the new order. sourceEntries must hold one list per input, in the
     * same order. AbortLoadException means the user stopped the merge.
     */
    private void interlaceEntries(final List<MergeInput> inputs, final List<List<LogEntry>> sourceEntries, final int nEntries)
        throws AbortLoadException
    {
        String errorMessage = null;
        int counter = 1;
        int fileId = 0;
        boolean warnUser = true;
        LogFileParser parser = null;
        // One slot per id; ids start at 1, so slot 0 stays unused.
        this.entryTimes = new long[nEntries + 1];
        final Iterator<List<LogEntry>> iterator = sourceEntries.iterator();
        for (final MergeInput input : inputs)
        {
            ParserProvider parserProvider;
            // A manager that lists parsers chooses the parser for each entry; otherwise the
            // input's single parser is used.
            if (input.manager instanceof ParserProvider)
            {
                parserProvider = (ParserProvider) input.manager;
                if (parserProvider.listParsers() == null)
                {
                    parserProvider = null;
                }
            }
            else
            {
                parserProvider = null;
            }
            for(final LogEntry entry : iterator.next())
            {
                final MergedLogEntry mergedEntry = new MergedLogEntry(entry, fileId);
                mergedEntry.setId(counter);
                mergedEntries.add(mergedEntry);
                parser = input.parser;
                try
                {
                    parser = ((parserProvider == null) ? input.parser : parserProvider
                            .getParser((MergedLogEntry) entry).parser);
                    // When no date can be read, the slot stays 0, so the entry sorts as time 0
                    // instead of by its own time.
                    this.entryTimes[counter] = parser.getAbsoluteEntryDate(mergedEntry).getTime();
                }
                catch (final Exception ex)
                {
                    // The question comes for each failing entry until the user ticks
                    // do-not-ask-again, and later failures then pass silently. Any answer other
                    // than 0 aborts.
                    if (warnUser)
                    {
                        errorMessage = "Parser [" + (parser == null ? input.getFileName() : parser.getDescriptionForUser())
                                + "]<BR>was not able to get absolute date for following entry:" + "<BR><BR>"
                                + StringUtils.escapeHtml(StringUtils.shorten(mergedEntry.toString(), 40)) + "<BR><BR>"
                                + "This entry won't be interlaced with other entries.<BR>"
                                + "Do you want to continue merging these files?";
                        final ConfirmDialog dialog = new ConfirmDialog(MainWindow.getInstance(), errorMessage, "File merge", true,
                                MessageType.QUESTION);
                        final int response = dialog.showDialog();
                        if (response != 0)
                        {
                            throw new AbortLoadException("Operation cancelled by user");
                        }
                        warnUser = !dialog.isDoNotAskAgain();
                    }
                }
                ++counter;
            }
            ++fileId;
        }
        // The sort reads entryTimes by the current ids, so renumbering must come after it, and
        // entryTimes stays indexed by the old ids. The id comparison keeps source order for equal
        // times.
        Collections.sort(this.mergedEntries, new EntryOrderComparator(this));
        counter = 1;
        for(final LogEntry entry :this.mergedEntries)
        {
            entry.setId(counter++);
        }
    }

    public static int getMergeCount()
    {
        return LogMerger.mergeCount;
    }


}
