package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.EncodingSettings;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser;
import com.tortaria.logmx.mgr.parsers.SimpleLogFileParser;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.PluginClassLoader;
import com.tortaria.logmx.util.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AbortLoadException;
import unnamed.BaseItem;
import unnamed.ConfirmDialog;
import unnamed.MessageType;
import unnamed.LogFileIOException;
import unnamed.MainWindow;
import unnamed.NamedItemList;
import unnamed.ParserConfig;
import unnamed.ParserSwitchException;
import unnamed.ParsingListener;
import unnamed.SimpleParser;
import unnamed.TextParser;

/**
 * Parse entries from log file input stream.<BR>
 * Given an input stream and a parser, the <code>loadFile</code>
 * method returns entries from parsed log file.
 */
public final class LogFileReader {

  /** associated manager */
  private LogFileManager manager = null;

  /** parser used to read file */
  private LogFileParser parser = null;

  /** current URL opened */
  private String currentUrl = null;

  /** file size in bytes */
  private long fileSize = 0;

  /** file date (in ms since 1970) */
  private long fileDate = 0;

  /** is loading interrupted ? */
  private boolean interrupted = false;

  /** is loading interruption resumable ? */
  private boolean resumable = true;

  /* lines cache */
  /** array of already read lines from file */
  private String[] lineCache = null;
  /** count of lines available in cache */
  private int cachedLineCount = 0;
  /** current line number */
  private int lineNumber = 0;
  /** file content in raw text */
  private StringBuffer rawContent = null;
  /** is file being read as raw text */
  private boolean rawMode = false;

  /**
   * Parse log file content from url, and returns all entries extracted.
   * @param p_mgr manager used for all IO operations
   * @param p_pb try to show progress as much as possible
   * @param p_warnIfEmpty show warning dialog if file will appear empty
   * @param p_es encoding to use, or auto-detect indication
   * @param p_lis register loaded entries using this listener, may be null
   * @exception already done by methods caller, only rethrown
   * @return parsed entries
   */
  public final List<LogEntry> loadFile(LogFileManager p_mgr,
    ParsingProgress p_pb, final boolean p_warnIfEmpty, EncodingSettings p_es,
    final ParsingListener p_lis) throws Exception {
    // Parsers are tried in configured order against the same line stream. The first one that
    // yields at least one entry wins; otherwise the file is offered as raw text. The manager is
    // released before return, on abort or when the raw text read fails, but not when another
    // unexpected exception escapes.
    this.manager = p_mgr;
    this.currentUrl = manager.getCurrentURL();
    // Records the URL last opened by this manager class, keyed by the class name.
    AppSettings.managerUrls.put(manager.getClass().getName(), currentUrl);
    final List<ParserConfig> prs = AppSettings.parsers;
    if(prs == null || prs.isEmpty()) {
      throw new Exception("No parser found, please add one in \"Tools\" > \"Options\".\n"
        + "Unable to open any file.");
    }
    // resolve encoding to use
    String baseEnc = ParserUtils.getEncodingName(p_es);
    this.manager.setEncoding(baseEnc);
    // The encoding must be set before the manager prepares reading.
    final LogFileInfo fi = this.manager.prepareForReading();
    this.fileDate = fi.getFileDate();
    this.fileSize = fi.getFileSize();
    // An unknown (negative) size becomes 1 byte, so the file is not reported as empty and progress
    // never divides by zero.
    if(this.fileSize < 0) {
      this.fileSize = 1; // for progress bar update
    }
    this.manager.initReading();
    // Auto-detection runs after initReading because the manager reads the file header for it. The
    // manager is told only when the detected encoding differs from the one already set.
    if(p_es.mode == EncodingMode.AUTO_DETECT) {
      final String enc = ParserUtils.resolveEncoding(this.manager, p_es);
      if(!baseEnc.equals(enc)) {
        this.manager.setEncoding(enc);
        this.manager.newEncodingDetected();
        baseEnc = enc;
      }
    }
    // The resolved encoding is written back into the caller's settings.
    p_es.encoding = baseEnc;
    // resets
    setLineCacheSize(AppSettings.maxCachedLines);
    this.interrupted = false;
    this.resumable = true;
    this.rawMode = false;
    // let's go with parsing
    boolean noSuitableParserFound = true;
    // Stays empty if no parser succeeds, including in raw mode.
    List<LogEntry> entries = new LogEntryList();
    ParserConfig conf = null;
    LogFileParser parser = null;
    Iterator<ParserConfig> it = prs.iterator();
    while(it.hasNext()) {
      // find a parser suitable (enabled and parsing at least a valid line)
      conf = it.next();
      parser = createParser(conf, currentUrl);
      if(parser == null) {
        continue; // error while instantiating, ignore
      }
      try {
        // 'continue' moves to the next parser. Falling through to 'break' stops after a success,
        // a stop, an abort or an I/O error.
        entries = parseLines(parser, p_pb, this.fileSize, p_lis);
        if(entries.size() <= 0 && !this.interrupted) {
          continue; // no entry parsed, try next parser
        }
        noSuitableParserFound = false; // means we've found a suitable parser
      }
      catch(final ParserSwitchException pse) {
        parser.cleanup(); // cleanup parser
        continue;
      }
      catch(final AbortLoadException ale) {
        parser.cleanup(); // cleanup parser
        this.interrupted = true;
        this.resumable = false;
      }
      catch(final LogFileIOException lfioe) {
        parser.cleanup(); // cleanup parser
        this.interrupted = true;
        this.resumable = false;
        ErrorDialogs.showError("Unexpected I/O error while Manager read file \""
          + this.currentUrl + "\":\n\n" + StringUtils.getStackTraceText(lfioe),
          MainWindow.getInstance());
      }
      catch(final Exception e) {
        // report error, then try next parser
        e.printStackTrace();
        // lineNumber is still the line being parsed when the exception was raised.
        ErrorDialogs.showError("Error while parsing line "
          + lineNumber + " with parser [" + conf.getParser().getName()
          + "]:\n\n" + StringUtils.getStackTraceText(e), MainWindow.getInstance());
        // lines past the cache are gone from the stream: the next parser reads the file again
        if(this.lineNumber > this.cachedLineCount) {
          this.manager.prepareForReading();
          this.manager.initReading();
          this.cachedLineCount = 0;
        }
        continue;
      }
      break;
    }
    // check whether user interrupted loading
    if(this.interrupted && !this.resumable) {
      this.manager.releaseResources(true); // forces close manager
      throw new AbortLoadException();
    }
    // check is file is empty
    if(this.fileSize == 0) {
      if(p_warnIfEmpty) {
        ErrorDialogs.showWarning("File is empty: " + this.currentUrl,
          MainWindow.getInstance());
      }
      this.parser = null;
    }
    // check if no suitable parser found
    else if(noSuitableParserFound) {
      // check whether user still asked not to be questionned
      if(AppSettings.askRawFallback) {
        final ConfirmDialog diag = new ConfirmDialog(MainWindow.getInstance(),
          "No suitable parser found for this file (check "
          + "Options for available parsers)."
          + "<BR><BR>Do you want to display file content as raw text only?",
          "Format not handled", true, MessageType.CONFIRM);
        final int choice = diag.showDialog();
        // Once set, later loads fall back to raw text without asking.
        if(diag.isDoNotAskAgain()) {
          AppSettings.askRawFallback = false;
        }
        // Choice 0 accepts raw display; any other answer cancels the load.
        if(choice != 0) {
          this.manager.releaseResources(true);  // force close file
          throw new AbortLoadException();
        }
      }
      // user want the rawest rendering
      this.rawMode = true;
      // The initial capacity is the file size in bytes.
      this.rawContent = new StringBuffer((int)Math.min(this.fileSize, Integer.MAX_VALUE));
      // Replays from line 1 using the cache. The returned list is ignored because the text goes to
      // rawContent.
      try {
        parseLines(null, p_pb, this.fileSize, p_lis);
      }
      catch(final Exception e) {
        this.manager.releaseResources(true);  // released below otherwise
        throw e;
      }
      this.parser = null;
    }
    this.manager.releaseResources(true);  // force closes manager
    // returns entries parsed
    return entries;
  }

  /** Returns a line from current stream buffer */
  private String getLine(final int p_num) throws LogFileIOException {
    // p_num is 1-based and must go up by one per call. A line is cached only when it is exactly
    // the next uncached line, and an end-of-stream null is cached too.
    final String line;
    if(p_num <= this.cachedLineCount) {
      line = this.lineCache[p_num - 1];
    }
    else {
      try {
        line = this.manager.readLine();
      }
      catch(final Exception e) {
        // Wrapped so that loadFile reports it as an I/O failure and stops, instead of moving to
        // the next parser.
        throw new LogFileIOException(e);
      }
      if(p_num <= this.lineCache.length) {    // cache line for further reuse
        this.lineCache[p_num - 1] = line;
        this.cachedLineCount++;
      }
    }
    return line;
  }

  /**
   * Instancies a new parser according to its description.
   * Returns parser decribed by p_conf parameter. If parser is not found, none
   * is returned.
   * @param p_conf parser configuration
   * @param p_url URL opened
   * @return an instanciated parser from its description
   */
  static final LogFileParser createParser(final ParserConfig p_conf, final String p_url) {
    // A null return makes loadFile skip this configuration.
    if(p_conf == null || !p_conf.isEnabled()) {
      return null;
    }
    LogFileParser parser = null;
    final BaseItem parserDesc = p_conf.getParser();
    try {
      // create appropriate type of parser instance
      if(parserDesc instanceof TextParser) {
        final String className = ((TextParser)parserDesc).getClassName();
        final Class<?> c = AppSettings.usePluginLoader ?
          new PluginClassLoader().loadClass(className) :
          Class.forName(className);
        // Java parsers need a public no-argument constructor.
        parser = (LogFileParser)c.newInstance();
      }
      else if(parserDesc instanceof NamedItemList) {
        parser = new Log4jPatternLogFileParser((NamedItemList)parserDesc);
      }
      else if(parserDesc instanceof SimpleParser) {
        parser = new SimpleLogFileParser(((SimpleParser)parserDesc).getItemList());
      }
    }
    catch(final UnsupportedClassVersionError jve) {
      ErrorDialogs.showError("Error while instantiating parser ["
        + parserDesc.getName() + "]:"
        + "\n\nThis parser was compiled with a Java version "
        + "greater than current version (current="
        + System.getProperty("java.version") + ")."
        + "\nPlease recompile this parser using your current Java version."
        + "\n\n(LogMX will now try to read this file with all your other parsers)",
        MainWindow.getInstance());
      return null;
    }
    catch(final Exception e) {
      ErrorDialogs.showError("Error while instantiating parser [" + parserDesc.getName()
        + "]:\n\n" + StringUtils.getStackTraceText(e) + "\n\n"
        + "Please check parser validity in 'Options' dialog box.\n"
        + "(LogMX will now try to read this file with all your other parsers)",
        MainWindow.getInstance());
      return null;
    }
    // configure parser with common settings
    configureParser(parser, parserDesc.getName(), parserDesc.getLocale(), p_url);
    return parser;
  }

  public static final void configureParser(final LogFileParser p_parser,
    final String p_name, final Locale p_locale, final String p_url) {
    p_parser.setName(p_name);
    p_parser.setLocale(p_locale);
    p_parser.setUrl(p_url);
  }

  /**
   * Iterate through every line from current fileInput, parse them and
   * complete resulting entries using appropriate keys.
   */
  private List<LogEntry> parseLines(final LogFileParser p_parser,
    final ParsingProgress p_pb, final long p_size,
    final ParsingListener p_lis) throws Exception { // we propagate exceptions to loadFile
    // Clamped to at least 1 so the percentage below never divides by zero.
    final long fileSize = Math.max(p_size, 1);
    long chars = 0;
    this.lineNumber = 0;
    String line = "";
    // A parser that produces no entry within this many lines is abandoned. Because the cache has
    // at least this size, the next parser can still replay those lines.
    final int suspectParser = AppSettings.maxCachedLines;
    // A null parser means raw mode: lines are only appended to rawContent.
    final boolean raw = (p_parser == null);
    final List<LogEntry> entries = new LogEntryList();
    if(!raw) {
      // configure parser
      p_parser.setEntryList(entries);
      p_parser.setMode(1);
    }
    p_pb.onParsingStarted(entries, p_parser, p_lis);
    p_pb.setPercent(0);
    // The loop ends after end-of-stream returns null. In parse mode that final null is still
    // passed to parseLine.
    while(line != null) {
      // reads one line from file
      try {
        line = this.getLine(++this.lineNumber);
      }
      catch(final LogFileIOException lfioe) {
        lfioe.printStackTrace();
        throw lfioe;
      }
      // parse line and complete entries
      if(raw) {
        // raw mode
        if(line != null)  {
          this.rawContent.append(line).append("\n");
        }
      }
      else {
        // let's parse log
        if(this.lineNumber == 1 && line != null && line.length() > 0) {
          // we may have BOM that we skip here implicitly
          final char[] lineChars = line.toCharArray();
          // Only the first line can start with a byte order mark; either value is dropped before
          // parsing.
          if(lineChars[0] == 0xFFFE || lineChars[0] == 0xFEFF) {
            final char[] withoutBom = new char[lineChars.length - 1];
            System.arraycopy(lineChars, 1, withoutBom, 0, withoutBom.length);
            line = new String(withoutBom);
          }
        }
        p_parser.parseLine(line);
        // For example, with maxCachedLines 100 the switch happens after line 100 if no entry
        // exists yet.
        if(entries.isEmpty() && this.lineNumber >= suspectParser) {
          // no exception and no entries so we're unsure about this parser:
          // raise exception
          throw new ParserSwitchException();
        }
        // propagate other exceptions, loadFile will deal with it
      }
      if(line != null) {
        // The size is estimated by counting characters plus two per line ending, not bytes.
        chars += (line.length() + 2); // + [\r]\n
      }
      // update progress bar
      if(this.lineNumber % 10 == 0) {
        p_pb.setPercent((int)((chars * 100) / fileSize));
      }
      // check if user asked to cancel loading
      if(this.interrupted) {
        if(!this.resumable) {
          throw new AbortLoadException();
        }
        ErrorDialogs.showInfo("Load cancelled, file partially loaded.",
          MainWindow.getInstance());
        break;
      }
    }
    // set up parser back for normal usage (only if non-raw)
    if(!raw) {
      p_parser.setLoading(false);
      // loadFile clears this again for empty files and for the raw fallback.
      this.parser = p_parser;
    }
    // When interrupted, the bar keeps showing the partial percentage.
    if(!this.interrupted) {
      p_pb.complete();
    }
    return entries;
  }

  /**
   * Stops loading, keeping entries read so far.
   */
  public final void stop() {
    // Makes parseLines stop at the next line, keeping entries parsed so far.
    this.resumable = true;
    this.interrupted = true;
  }

  /** Aborts loading, file load is cancelled */
  public final void abort() {
    // Makes parseLines throw AbortLoadException at the next line; loadFile then closes the
    // manager.
    this.resumable = false;
    this.interrupted = true;
  }

  /** Removes cached entries, allowing garbage collector to do its job */
  public final void releaseCache() {
    this.rawContent = null;
    if(this.lineCache != null) {
      for(int i = 0; i < this.lineCache.length; i++) {
        this.lineCache[i] = null;
      }
    }
    // The next loadFile allocates a new array through setLineCacheSize.
    this.lineCache = null;
  }

  /** resizes line cache */
  private void setLineCacheSize(final int p_size) {
    // The array is reused when large enough and never shrinks. Old lines are ignored because the
    // count is reset.
    this.cachedLineCount = 0;
    if(this.lineCache == null || this.lineCache.length < p_size) {
      this.lineCache = new String[p_size];
    }
  }

  /**
   * Returns formatted file size for current input
   *
   * @return formatted count of bytes for current file
   */
  public final String getFileSizeText() {
    return StringUtils.formatFileSize(this.fileSize, true);
  }

  /** Returns current file size (in bytes) */
  public final long getFileSize() {
    return this.fileSize;
  }

  /** sets file size if not given in parameter by manager */
  public final void setFileSize(final long p_size) {
    this.fileSize = p_size;
  }

  /** Returns current file date (in ms since 1970) */
  public final long getFileDate() {
    return this.fileDate;
  }

  /** sets file date (if not intially provided by file) */
  public final void setFileDate(final long p_date) {
    this.fileDate = p_date;
  }

  /** the parser used to read file */
  public final LogFileParser getParser() {
    return this.parser;
  }

  /** is file below read as raw text ? */
  public final boolean isRawText() {
    return this.rawMode;
  }

  /** the file content read */
  public final StringBuffer getRawContent() {
    return this.rawContent;
  }
}
