package com.tortaria.logmx.mgr;

import java.io.IOException;
import java.util.List;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import unnamed.MainWindow;
import unnamed.ParserConfig;
import unnamed.ParserMismatchException;

/**
 * This class finds the parser able to understand a file and &quot;initializes&quot; this parser with this file.<br>
 * It also reads the entries themselves in the process.
 */
public class ParserDetector {

	/** Cache for already read lines. */
	private String[] lineCache = null;

	/** Number of lines stored in {@link #lineCache}. */
	private int cachedLineCount = 0;

	/** Offset to read next line from (used for parsing successive lines). */
    private long readOffset = 0;

    /** Offset following the last cached line. */
    private long cacheEndOffset = 0;

    /** Manager used to retrieve lines. */
    private LogFileManager fileManager = null;

    /** List of entries read by the parser found */
    private List<LogEntry> entries = null;

    /**
     * When offset is above 0, the line found there is skipped before any parser is tried.
     */
    public ParserDetector(LogFileManager fileManager, long offset) {
        this.fileManager = fileManager;
        this.readOffset = offset;
    }

    /**
     * Find a parser able to parse the file.
     * @return <i>null</i> if no parser has been found. Otherwise, return the parser; the entries it has
     * extracted are available from {@link #getEntries()}.
     */
    public final LogFileParser findParser() {
        List<ParserConfig> parsers = AppSettings.parsers;
		// With no configured parser an error is shown and null is returned.
		if (parsers == null || parsers.isEmpty()) {
            ErrorDialogs.showError("No parser found, please add one in \"Tools\" > \"Options\"."
                                     + "\nUnable to open any file.", MainWindow.getInstance());
            return null;
		}
		// The cache is shared by all attempts, so the first lines are read from the file once and
		// replayed for each parser.
		cachedLineCount = 0;
		LogFileParser validParser = null;
        
        // Number of lines within which a parser must find an entry
		int LINES_TO_TEST = AppSettings.parserTestLineCount;

        // Allocate line cache
        if (lineCache == null || lineCache.length < LINES_TO_TEST) {
            // Reallocated only when too small for the current test count.
            lineCache = new String[LINES_TO_TEST];
        }

        // When starting at an offset, skip the first line without caching it
        if (readOffset > 0) {
            try {
                fileManager.readLineAtOffset(readOffset);
                readOffset = fileManager.getCurrentOffset();
            }
            catch (Exception e) {
                ErrorDialogs.showError("Unexpected Exception while reading file:\n\n" + StringUtils.formatException(e), MainWindow.getInstance());
                return null;
            }
        }

        cacheEndOffset = readOffset;
        boolean parserFound = false;
        
		// Parsers are tried in configured order, and the first one producing at least one entry
		// wins. validParser keeps the last one tried even when none fits, so parserFound decides
		// the result.
		for (ParserConfig parserConfig : parsers) {
            validParser = LogFileReader.createParser(parserConfig, fileManager.getCurrentURL());
			if (validParser == null) {
				continue;
			}
            try {
                entries = readEntries(validParser);
                if (entries.size() > 0) {
                    parserFound = true;
                    break;
                }
            }
			catch (ParserMismatchException e) {
				// On a mismatch the parser is reset and the next one is tried. Other exceptions
				// are reported, then the loop also moves on.
				validParser.reset();
			}
			catch (Exception e) {
                e.printStackTrace();
				ErrorDialogs.showError("Error while parsing file with parser [" + parserConfig.getParser().getDisplayName() +
                                         "]:\n\n" + StringUtils.formatException(e), MainWindow.getInstance());
			}
		}

        // Clear possible lines from the 'cache'
        clearLineCache();
        
        if (!parserFound) {
			ErrorDialogs.showError("No parser found for this file, unknown format." +
					"\nPlease add one in \"Tools\" > \"Options\".\n", MainWindow.getInstance());
            return null;
		}

        // Return the valid parser found above
		return validParser;
	}

	/**
	 * @param aParser Parser to use to parse lines found.
	 * @return The list of entries found.
	 * @throws Exception e.g if no entry has been found within the lines to test, or if file can't be read.
	 */
    private List<LogEntry> readEntries(LogFileParser aParser) throws Exception {
        int lineNumber = 0;
        // Number of lines after which parsing stops if nothing has been found yet
        int LINES_TO_TEST = AppSettings.parserTestLineCount;

        List<LogEntry> parsedEntries = new LogEntryList();
        aParser.setEntryList(parsedEntries);

        // Reset common parser state
        aParser.setEntryNumber(1);

        // lines past the cache, read by an earlier attempt, are read again
        readOffset = cacheEndOffset;
        String line = "";
        
        // Reads until the manager returns null, so a fitting parser consumes the rest of the file.
        // The final null goes to parseLine so the last entry is flushed.
        while (line != null) {
            try {
                // Get next line, from the cache if already read
                lineNumber++;
                // Lines already read by an earlier attempt are replayed. Beyond them, reading
                // resumes at readOffset.
                if (lineNumber <= cachedLineCount) {
                    line = lineCache[lineNumber - 1];
                }
                else {
                    AutoRefreshLineInfo lineInfo = fileManager.readLineAtOffset(readOffset);
                    line = lineInfo.lineText;
                    readOffset = fileManager.getCurrentOffset();
                    // Only the first lineCache.length lines are cached.
                    if (lineNumber <= lineCache.length) {
                        lineCache[lineNumber - 1] = line;
                        cachedLineCount++;
                        cacheEndOffset = readOffset;
                    }
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw new Exception("Unexpected IOException while reading file: " + e.getMessage(), e);
            }

            aParser.parseLine(line);

            // For example, with parserTestLineCount 50, a parser that produced nothing after 50
            // lines is rejected.
            if (parsedEntries.isEmpty() && lineNumber >= LINES_TO_TEST) {
                // No entry found within the lines to test: this parser doesn't fit
                throw new ParserMismatchException();
            }
        }
        aParser.finishParsing(false /*autoRefreshing*/);
		return parsedEntries;
	}

    /**
     * Empties every slot before dropping the array; the next findParser allocates a new one.
     */
    private void clearLineCache() {
        // Purge cached lines
        if (lineCache != null) {
            for (int i = 0; i < lineCache.length; i++) {
                lineCache[i] = null;
            }
        }
        lineCache = null;
    }

    public final List<LogEntry> getEntries() {
        return entries;
    }

    public ParserDetector() {
    }

    
    // Static Methods
    // ***************************************************************************************************************

	/**
     * Get parsed entries of given lines using given parser.<br>
     * @param lines Lines to parse.
     * @param parser Parser to use.
     * @return A List of LogEntry.
     */
    public static List<LogEntry> parseLines(String[] lines, LogFileParser parser) throws Exception {
        // Returned as an empty list when parsing throws, after an error is shown.
        List<LogEntry> entries = new LogEntryList();
        // The parser fills its own fresh list, which is what is returned on success.
        parser.setEntryList(new LogEntryList());
        // Reset common parser state
        parser.setEntryNumber(1);

        try {
            // Auto-notify is off while parsing and restored in finally, even on failure.
            parser.setAutoNotify(false);
            for (int i = 0; i < lines.length; i++) {
                parser.parseLine(lines[i]);
            }
            // Tell parser there are no more lines available
            parser.parseLine(null);
            parser.finishParsing(false /*autoRefreshing*/);
            entries = parser.getEntryList();
        }
        catch (Exception e) {
            e.printStackTrace();
            ErrorDialogs.showError("Error while parsing string with parser [" + parser.getDescriptionForUser() +
                                     "]:\n\n" + StringUtils.formatException(e), MainWindow.getInstance());
        }
        finally {
            parser.setAutoNotify(true);
        }
        return entries;
    }
}
