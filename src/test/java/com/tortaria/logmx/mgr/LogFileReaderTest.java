/*
 * Drives LogFileReader over real temporary files opened through the manager registry, with the
 * shipped settings loaded once and the raw-text question turned off. The tests cover entries
 * parsed by the shipped parser and the fallback to raw text when no parser fits. In two tests an
 * added parser throws on a line beyond maxCachedLines, yet the next parser or the raw fallback
 * still gets every line. The last test reads lines appended after the load, by offset. The helper
 * parsers are inserted at the head of the static AppSettings.parsers and removed in finally
 * blocks, so the list stays as shipped for the other tests.
 */
package com.tortaria.logmx.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.EncodingSettings;
import com.tortaria.logmx.business.HeaderSize;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.ErrorDialogs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ParserConfig;

public class LogFileReaderTest {

    /**
     * Five lines but three entries: the exception line and the stack line carry no date, so they
     * join the ERROR entry's message with newlines.
     */
    private static final String[] LOG = {
        "2026-12-17 10:00:00,123 [main] INFO  com.example.App - started",
        "2026-12-17 10:00:01,456 [worker-1] ERROR com.example.Db - query failed",
        "java.sql.SQLException: timeout",
        "\tat com.example.Db.run(Db.java:42)",
        "2026-12-17 10:00:02,789 [main] WARN  com.example.App - slow",
    };

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh reader and
     * reads its state after load.
     */
    private final LogFileReader reader = new LogFileReader();

    @BeforeClass
    public static void shippedSettings() {
        AppSettings.load(new File("target/config").getPath());
        // Turned off so that a file no parser fits goes to raw text without a question.
        AppSettings.askRawFallback = false;
    }

    @Test
    public void loadsEntriesWithTheShippedParser() throws Exception {
        File f = write("app.log", LOG);
        LogFileManager manager = LogFileManagerRegistry.getInstance().openManager(f.getPath());
        List<LogEntry> entries = load(manager);
        assertEquals(3, entries.size());
        assertFalse(reader.isRawText());
        String[][] expected = {
            {"INFO", "2026-12-17 10:00:00,123", "main", "com.example.App", "started"},
            {"ERROR", "2026-12-17 10:00:01,456", "worker-1", "com.example.Db",
                "query failed\njava.sql.SQLException: timeout\n\tat com.example.Db.run(Db.java:42)"},
            {"WARN", "2026-12-17 10:00:02,789", "main", "com.example.App", "slow"},
        };
        for (int i = 0; i < expected.length; i++) {
            LogEntry e = entries.get(i);
            assertEquals(Arrays.asList(expected[i]), Arrays.asList(e.getLevel().name, e.getDate(),
                e.getThread(), e.getEmitter(), e.getMessage()));
        }
        // The date string parsed with the same pattern is the absolute date the parser must give
        // for the ERROR entry.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").parse(expected[1][1]),
            reader.getParser().getAbsoluteEntryDate(entries.get(1)));
    }

    @Test
    public void unknownFormatFallsBackToRawText() throws Exception {
        String[] notes = notes();
        File f = write("notes.txt", notes);
        List<LogEntry> entries = load(LogFileManagerRegistry.getInstance().openManager(f.getPath()));
        // No parser fits, so there are no entries and no parser. The whole text is kept as raw
        // content, each line followed by a newline.
        assertTrue(entries.isEmpty());
        assertTrue(reader.isRawText());
        assertNull(reader.getParser());
        assertEquals(String.join("\n", notes) + "\n", reader.getRawContent().toString());
    }

    @Test
    public void parserFailingPastTheLineCacheLeavesAllLinesToTheNext() throws Exception {
        String[] notes = notes();
        AppSettings.parsers.add(0, ParserConfig.parse("1//0-Failing//" + FailingParser.class.getName() + "---en_US"));
        // Console mode makes the error the failing parser raises print instead of opening a
        // dialog.
        ErrorDialogs.setConsoleMode(true);
        try {
            load(LogFileManagerRegistry.getInstance().openManager(write("notes.txt", notes).getPath()));
        } finally {
            // Removed in finally, so a failed load does not leave the failing parser in the shared
            // list.
            AppSettings.parsers.remove(0);
        }
        // The failure came after the cached lines, yet the raw content still holds every line from
        // the first.
        assertTrue(reader.isRawText());
        assertEquals(String.join("\n", notes) + "\n", reader.getRawContent().toString());
    }

    @Test
    public void detectionAfterAParserFailingPastItsCacheSeesAllLines() throws Exception {
        String[] notes = notes();
        AppSettings.parsers.add(0, ParserConfig.parse("1//0-Failing//" + FailingParser.class.getName() + "---en_US"));
        AppSettings.parsers.add(1, ParserConfig.parse("1//0-Echo//" + EchoParser.class.getName() + "---en_US"));
        ErrorDialogs.setConsoleMode(true);
        try {
            LogFileManager manager = LogFileManagerRegistry.getInstance().openManager(write("notes.txt", notes).getPath());
            // Detection on its own: the failing parser is tried first and dropped, then the echo
            // parser must read the file from its start.
            ParserDetector detector = new ParserDetector(manager, 0);
            assertTrue(detector.findParser() instanceof EchoParser);
            // One entry per line, with entry 150 being "note 150", shows the echo parser started
            // from the first line and not from where the failing one stopped.
            assertEquals(notes.length, detector.getEntries().size());
            assertEquals("note 150", detector.getEntries().get(150).getMessage());
        } finally {
            // Clears both inserted parsers at the head, leaving the shipped ones.
            AppSettings.parsers.subList(0, 2).clear();
        }
    }

    /** A parser of one entry per line. */
    public static class EchoParser extends LogFileParser {
        @Override
        public void parseLine(String line) {
            // A null line is skipped; any other line, even an empty one, becomes one entry with
            // that line as message.
            if (line != null) {
                LogEntry e = new LogEntry();
                e.setMessage(line);
                addEntry(e);
            }
        }

        @Override
        public String getSupportedFileType() {
            return "lines";
        }
    }

    /** A parser failing on a line the reader no longer caches. */
    public static class FailingParser extends LogFileParser {
        @Override
        public void parseLine(String line) {
            if (("note " + (AppSettings.maxCachedLines + 20)).equals(line)) {
                throw new IllegalStateException("fails");
            }
            addEntry(new LogEntry());
        }

        @Override
        public String getSupportedFileType() {
            return "notes";
        }
    }

    @Test
    public void readLineAtOffsetReturnsOnlyAppendedLines() throws Exception {
        File f = write("grow.log", LOG);
        LogFileManager manager = LogFileManagerRegistry.getInstance().openManager(f.getPath());
        load(manager);
        // Appended after the load, so the file size the reader recorded marks where the new lines
        // start.
        Files.write(f.toPath(), Arrays.asList("new one", "new two"), StandardCharsets.UTF_8,
            StandardOpenOption.APPEND);
        // Reading at the size seen by the load gives the first appended line. Each read moves the
        // manager's current offset past the line it returned.
        assertEquals("new one", manager.readLineAtOffset(reader.getFileSize()).lineText);
        AutoRefreshLineInfo last = manager.readLineAtOffset(manager.getCurrentOffset());
        assertEquals("new two", last.lineText);
        // At the end of the file the line text is null, not empty.
        assertNull(manager.readLineAtOffset(manager.getCurrentOffset()).lineText);
    }

    private List<LogEntry> load(LogFileManager manager) throws Exception {
        return reader.loadFile(manager, new ParsingProgress(1), false,
            new EncodingSettings(EncodingMode.AUTO_DETECT, null, HeaderSize.BOM_ONLY), null);
    }

    /** More lines than the reader caches. */
    private static String[] notes() {
        // maxCachedLines + 50 lines, from "note 0" up, so the file runs past the cache and past
        // the failing parser's line.
        String[] notes = new String[AppSettings.maxCachedLines + 50];
        for (int i = 0; i < notes.length; i++) {
            notes[i] = "note " + i;
        }
        return notes;
    }

    private static File write(String name, String... lines) throws Exception {
        // A new temporary directory for each file, so two tests writing notes.txt never share a
        // file.
        File f = new File(Files.createTempDirectory("logmx-reader").toFile(), name);
        Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return f;
    }
}
