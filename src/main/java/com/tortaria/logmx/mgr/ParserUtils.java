package com.tortaria.logmx.mgr;

import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.EncodingSettings;
import com.tortaria.logmx.business.HeaderSize;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.LogLevels;
import com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser;
import com.tortaria.logmx.mgr.parsers.SimpleLogFileParser;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;

import unnamed.AbortLoadException;
import unnamed.ChoiceDialog;
import unnamed.CharsetDetector;
import unnamed.MainWindow;
import unnamed.MessageType;
import unnamed.ParserSwitchException;
import unnamed.ParsingException;

/**
 * Parser utility methods.
 */
public final class ParserUtils {

  /** use to valid parser class */
  private static final Class<?> parserBaseClass = LogFileParser.class;

  /** use to valid parser class */
  private static final Class<?> log4jParserClass = Log4jPatternLogFileParser.class;

  /** use to valid parser class */
  private static final Class<?> simpleParserClass = SimpleLogFileParser.class;

  /**
   * Empties a file.
   * @param p_file file to truncate
   * @return true if file has been reset, false else (after displaying error)
   */
  public static final boolean truncateFile(final File p_file) {
    try {
      // Opening in non-append mode truncates the file; the zero-length write adds nothing.
      final FileWriter fw = new FileWriter(p_file, false);
      final char[] cs = new char[0];
      fw.write(cs, 0, cs.length);
      fw.close();
      return true;
    }
    catch(final Exception e) {
      ErrorDialogs.showError("Unable to flush file \""
        + p_file.getAbsolutePath() + "\".\nPlease check that no "
        + "process own this file.\n\nError: " + e, MainWindow.getInstance());
      return false;
    }
  }

  /** Builds a formatted and human-readable string for elapsed time */
  public static final String formatDuration(final long p_ms) {
    // For example, 90061001 ms gives "1 day(s), 1h 1m 1s 1ms".
    final int d = (int) (p_ms / (1000 * 60 * 60 * 24));
    final int h = (int) ((p_ms % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
    final int m = (int) ((p_ms % (1000 * 60 * 60)) / (1000 * 60));
    final int s = (int) ((p_ms % (1000 * 60)) / (1000));
    final int ms = (int) (p_ms % (1000));
    return d + " day(s), " + h + "h " + m + "m " + s + "s " + ms + "ms";
  }

  /** Returns true if given string is a (java) parser class name */
  public static final boolean isParserClass(final String p_class) {
    try {
      // This loads and initializes the class. Any Throwable, such as a missing class or a linkage
      // error, counts as not a parser.
      final Class<?> k = Class.forName(p_class);
      return (parserBaseClass.isAssignableFrom(k)           // should be a Parser
      && !parserBaseClass.equals(k)                         // not base class
      && !log4jParserClass.equals(k) && !simpleParserClass.equals(k));// nor log4j or simple
    }
    catch(final Throwable t) {
      // Built-in Log4j and simple parsers are excluded, as is the abstract base.
      return false;
    }
  }

  /**
   * Display a message to the user asking if unknown log level should be
   * added.
   * @param p_level unknown level encountered in log file
   * @param p_parser parser that is reading log file
   * @return a new LogLevel if added, null else
   */
  public static final LogLevel askLogLevel(final String p_level, final LogFileParser p_parser)
  throws ParsingException {
    // check first whether seemingly correct level
    LogLevel ll = null;
    // The dialog returns an index into ops.
    final String ops[] = {
      "<HTML>add this level and let this parser read file<BR>(its color and gravity are tunable in Options)</HTML>",
      "don't add this level and switch to next parser",
      "abort file load"
    };
    int choice = 0;
    // A plausible level name gets a question. Anything else gets a warning showing at most 19
    // characters.
    if(LogLevels.isUnknownLevel(p_level)) {
      final String msg = "Unknown log level \"" + StringUtils.escapeHtml(p_level)
        + "\" found in file with parser<BR>["
        + p_parser.getDescriptionForUser() + "]<BR><BR>"
        + "What do you want to do?";
      choice = new ChoiceDialog(MainWindow.getInstance(), msg, "File parsing",
        ops, MessageType.QUESTION, false).showDialog();
    }
    else {
      String s = p_level;
      // For example, a 25-character value shows its first 19 characters followed by "[...]".
      if(s.length() >= 20) {
        s = s.substring(0, 19) + "[...]";
      }
      final String msg = "Parser [" + p_parser.getDescriptionForUser()
        + "]<BR> found an unknown log level that doesn't seem "
        + "to be a level name:<BR>\"" + StringUtils.escapeHtml(s) + "\""
        + "<BR><BR>What do you want to do?";
      choice = new ChoiceDialog(MainWindow.getInstance(), msg, "File parsing",
        ops, MessageType.WARNING, false).showDialog();
    }
    if(choice == 0) {
      // add new level
      ll = LogLevels.addLevel(p_level);
      MainWindow.getInstance().getActionManager().refreshLevelActions();
    }
    else if(choice == 1) {
      // skip this parser
      throw new ParserSwitchException("User wants to switch to next parser");
    }
    else if(choice == 2) {
      // abort file loading
      throw new AbortLoadException("User wants to abort file load");
    }
    return ll;
  }

  /**
   * Returns string encoding name according to encoding mode and settings
   * provided by param.
   */
  protected static final String getEncodingName(final EncodingSettings p_es) {
    // gives encoding given by encoding settings, or default otherwise
    if(p_es.mode == EncodingMode.SPECIFIC_ENCODING) {
      // Every other mode, including auto-detect, starts from the platform default.
      return p_es.encoding;
    }
    return StringUtils.defaultCharset().name();
  }

  /**
   * Effectively resolve encoding to use.
   * If p_es.mode is not "Auto-detect", returns the encoding given by p_es.
   * If p_es.mode == "Auto-detect", auto-detection is used with file header and
   * returned value is the auto-detected encoding (or default if unresolvable).
   */
  protected static final String resolveEncoding(final LogFileManager p_mgr,
    final EncodingSettings p_es) {
    final String encoding = getEncodingName(p_es);
    // auto-detection of encoding
    if(p_es.mode != EncodingMode.AUTO_DETECT) {
      return encoding;   // no auto-detection, just return asked encoding
    }
    // check if manager supports encoding detection
    if(!p_mgr.supportHeaderReading()) {
      ErrorDialogs.showError("You are currently using encoding auto-detection, "
        + "but this Manager (" + p_mgr.getClass().getSimpleName() + ")\n"
        + "doesn't support encoding detection (supportHeaderReading=false).\n"
        + "Please use another Manager or specify the encoding to use.\n\n"
        + "Default system encoding (" + StringUtils.defaultCharset() + ") "
        + "will be used.", MainWindow.getInstance());
      // When the header cannot be read, the platform default is used instead of failing the load.
      return StringUtils.defaultCharset().name();
    }
    final byte[] bs;
    // Stays -1 when headerSize matches none of the three options below.
    int bytesToRead = -1;
    boolean bomOnly = false;
    // read first bytes of header
    if(p_es.headerSize == HeaderSize.BOM_ONLY) {
      // Four bytes hold the longest byte order mark (UTF-32).
      bytesToRead = 4;
      bomOnly = true;
    }
    else if(p_es.headerSize == HeaderSize.FIRST_1_MB) {
      // 1 MiB; the next option is 10 MiB.
      bytesToRead = 1048576;
    }
    else if(p_es.headerSize == HeaderSize.FIRST_10_MB) {
      bytesToRead = 10485760;
    }
    try {
      bs = p_mgr.readFileHeader(bytesToRead);
    }
    catch(final Exception e) {
      e.printStackTrace();
      ErrorDialogs.showError("Manager \"" + p_mgr.getClass().getSimpleName() + "\" could not "
        + "read file header to detect encoding, due to:\n\n"
        + StringUtils.getStackTraceText(e) + "\n\nDefault system encoding ("
        + StringUtils.defaultCharset() + ") will be used.", MainWindow.getInstance());
      return StringUtils.defaultCharset().name();
    }
    // try to guess encoding
    final CharsetDetector det = new CharsetDetector(bs);
    final Charset ch = det.detect(bomOnly);
    return ch.name();
  }

  /**
   * Sets parser name.
   */
  public static final void setParserName(final LogFileParser p_parser, final String p_name) {
    p_parser.setName(p_name);
  }

}
