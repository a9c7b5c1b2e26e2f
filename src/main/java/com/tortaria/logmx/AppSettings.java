/*
 * Holds every program setting in public static fields that start at built-in defaults. load points
 * the class at a config directory, reads logmx.properties there into a Properties object and
 * overwrites each field whose key is present; save turns the fields back into keys and rewrites
 * the same file. Lists go through ParserTextUtils.join either as one comma-joined value or as
 * numbered keys such as parser.0, parser.1, and maps as prefixed keys such as managerUrl.<name>.
 * save does nothing until load has run. addRecentFile and getRecentFiles, the only synchronized
 * methods, work on the private recent-file list that load and save also read and write.
 */
package com.tortaria.logmx;

import com.tortaria.logmx.business.CorrelationSettings;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.EncodingSettings;
import com.tortaria.logmx.business.HeaderSize;
import com.tortaria.logmx.business.LevelRedirection;
import com.tortaria.logmx.business.LogAlert;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.LogLevels;
import com.tortaria.logmx.business.SmtpSettings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import unnamed.Bookmark;
import unnamed.ExportSettings;
import unnamed.ParserConfig;
import unnamed.ProxyBypass;
import unnamed.ProxySettings;
import unnamed.RemoteLogSpec;

/**
 * The settings of LogMX, read from and written to the file "logmx.properties" of the config
 * directory.
 */
public final class AppSettings {

  /**
   * Name of the file inside the config directory given to load.
   */
  private static final String s_FILE_NAME = "logmx.properties";
  /**
   * Bound kept by addRecentFile; the list that load reads from the file isn't cut to it.
   */
  private static final int s_MAX_RECENT_FILES = 10;

  /**
   * Set by load and used by save; while it is null, save returns without writing.
   */
  private static File s_file = null;
  /**
   * Callers change it only through addRecentFile and see it only as getRecentFiles' array copy; it
   * is stored as recent.0, recent.1 and so on, with index 0 the most recent.
   */
  private static final List<String> s_recentFiles = new ArrayList<String>();

  // --- files, managers and parsers
  public static List<String> managerClassNames = new ArrayList<String>();
  /**
   * Managers the evaluation version allows: the built-in ones. Not a setting.
   */
  public static final List<String> evaluationManagers = Arrays.asList(
    "com.tortaria.logmx.mgr.managers.LocalFileManager", "com.tortaria.logmx.mgr.managers.SshFileManager");
  /**
   * Keyed by the text after the managerUrl. prefix, in insertion order; load only puts into it and
   * never clears it, so entries already present stay when the file lacks them.
   */
  public static Map<String, String> managerUrls = new LinkedHashMap<String, String>();
  public static List<ParserConfig> parsers = new ArrayList<ParserConfig>();
  public static List<LevelRedirection> levelRedirections = new ArrayList<LevelRedirection>();
  public static List<RemoteLogSpec> credentials = new ArrayList<RemoteLogSpec>();
  public static EncodingSettings encodingSettings =
    new EncodingSettings(EncodingMode.SYSTEM_DEFAULT, null, HeaderSize.BOM_ONLY);
  public static int maxCachedLines = 100;
  public static int parserTestLineCount = 100;
  public static boolean askRawFallback = true;
  public static boolean usePluginLoader = false;
  public static boolean autoRefresh = true;
  public static int remoteRefreshInterval = 5000;
  public static boolean autoRandomAccess = false;
  public static boolean interlaceMerge = true;
  public static FileOpenMode fileOpenMode = FileOpenMode.ASK;
  public static List<Bookmark> bookmarks = new ArrayList<Bookmark>();
  public static Map<String, List<String>> workspaces = new LinkedHashMap<String, List<String>>();

  // --- alerts
  public static List<LogAlert> logAlerts = new ArrayList<LogAlert>();
  public static long alertBurstPeriod = 10000;
  public static int maxAlertsPerBurst = 5;
  public static SmtpSettings smtpSettings = new SmtpSettings();
  public static boolean mailDebug = false;

  // --- export and tools
  public static ExportSettings exportSettings = ExportSettings.parse(ExportSettings.getDefault().toString());
  public static CorrelationSettings correlationSettings = new CorrelationSettings();

  // --- window
  public static Rectangle windowBounds = null;
  public static int windowState = 0;
  public static int topDividerLocation = 250;
  public static int mainDividerLocation = 450;
  public static boolean showSidePanel = false;
  public static boolean restoreSidePanel = false;
  public static boolean sidePanelCollapsed = false;
  public static boolean panelResetEnabled = false;
  public static boolean autoScroll = true;
  /**
   * Null means no stored value; load sizes the array from the stored list, not from the number of
   * levels, and save writes no key while it is null.
   */
  public static boolean[] visibleLevels = null;
  public static Font logFont = new Font(Font.MONOSPACED, Font.PLAIN, 12);
  public static boolean fontWarning = true;

  // --- updates
  public static boolean checkUpdates = true;
  public static Date lastUpdateCheck = null;
  public static String updateUrl = "http://127.0.0.1:8765/logmx/version.txt";
  public static ProxySettings proxySettings = ProxyBypass.defaultSettings();

  private AppSettings() {
  }

  /**
   * Reads the settings of the given directory; keys it lacks keep their defaults.
   */
  public static void load(final String p_configDir) {
    // Set before reading so that save later writes to this directory even when the file doesn't
    // exist yet or can't be read.
    s_file = new File(p_configDir, s_FILE_NAME);
    final Properties l_props = new Properties();
    // A missing file or a read error leaves l_props empty; scalar fields then keep their values,
    // but the parser, redirection, credential, alert, bookmark and workspace collections are still
    // replaced by empty ones and the recent list is cleared.
    if (s_file.exists()) {
      try (final InputStream l_in = new FileInputStream(s_file)) {
        l_props.load(l_in);
      } catch (final Exception l_e) {
        System.err.println("Unable to read settings from " + s_file + ": " + l_e);
      }
    }
    // The list helper returns the current list itself when the key is absent, so managerClassNames
    // keeps its object and contents.
    managerClassNames = list(l_props, "managers", managerClassNames);
    for (final String l_key : l_props.stringPropertyNames()) {
      if (l_key.startsWith("managerUrl.")) {
        managerUrls.put(l_key.substring("managerUrl.".length()), l_props.getProperty(l_key));
      }
    }
    // Levels are set before styles are read, because the style loop indexes LogLevels.getLevels()
    // as it stands after setLevels.
    final List<String> l_levels = list(l_props, "levels", null);
    if (l_levels != null) {
      LogLevels.setLevels(l_levels.toArray(new String[l_levels.size()]));
    }
    final List<String> l_styles = list(l_props, "levelStyles", new ArrayList<String>());
    // Style i goes to level i+1, so the first level in LogLevels gets none, and the loop stops
    // when either the stored styles or the levels run out. Each style is gravity:hex colour; for
    // example 40:ff gives gravity 40 and Color(0xff), pure blue. A style without a colour part or
    // with a non-number makes parsing throw out of load.
    for (int l_i = 0; ((l_i < l_styles.size()) && ((l_i + 1) < LogLevels.count())); l_i++) {
      final String[] l_style = l_styles.get(l_i).split(":");
      final LogLevel l_level = LogLevels.getLevels().get(l_i + 1);
      l_level.gravity = Integer.parseInt(l_style[0]);
      l_level.color = new Color(Integer.parseInt(l_style[1], 16));
    }
    // Each entry that ParserConfig.parse rejects with null is dropped, so a bad parser line loses
    // only that parser.
    parsers = new ArrayList<ParserConfig>();
    for (final String l_s : indexed(l_props, "parser")) {
      final ParserConfig l_c = ParserConfig.parse(l_s);
      if (l_c != null) {
        parsers.add(l_c);
      }
    }
    levelRedirections = new ArrayList<LevelRedirection>();
    for (final String l_s : indexed(l_props, "redirection")) {
      // Each value holds parser, levelFrom and levelTo in that order, as save joins them; a value
      // with fewer than three parts makes get throw.
      final List<String> l_t = ParserTextUtils.split(l_s);
      levelRedirections.add(new LevelRedirection(l_t.get(0), l_t.get(1), l_t.get(2)));
    }
    credentials = new ArrayList<RemoteLogSpec>();
    for (final String l_s : indexed(l_props, "credential")) {
      final RemoteLogSpec l_c = RemoteLogSpec.parse(l_s);
      if (l_c != null) {
        credentials.add(l_c);
      }
    }
    logAlerts = new ArrayList<LogAlert>();
    for (final String l_s : indexed(l_props, "alert")) {
      final LogAlert l_a = LogAlert.parse(l_s);
      if (l_a != null) {
        logAlerts.add(l_a);
      }
    }
    // Bookmarks are built straight from their text, with no null check as for parsers, credentials
    // and alerts.
    bookmarks = new ArrayList<Bookmark>();
    for (final String l_s : indexed(l_props, "bookmark")) {
      bookmarks.add(new Bookmark(l_s));
    }
    // Cleared and then refilled in stored order, with no cap at s_MAX_RECENT_FILES until the next
    // addRecentFile.
    s_recentFiles.clear();
    s_recentFiles.addAll(indexed(l_props, "recent"));
    workspaces = new LinkedHashMap<String, List<String>>();
    // Each workspace.<name> key holds a joined list of texts stored under <name>; the map is
    // rebuilt, so workspaces absent from the file vanish.
    for (final String l_key : l_props.stringPropertyNames()) {
      if (l_key.startsWith("workspace.")) {
        workspaces.put(l_key.substring("workspace.".length()), ParserTextUtils.split(l_props.getProperty(l_key)));
      }
    }
    // Three parts: mode name, encoding name and header size name. A null encoding was written as
    // %N and comes back as null, and a name that matches no enum constant makes valueOf throw.
    final List<String> l_enc = list(l_props, "encoding", null);
    if (l_enc != null) {
      encodingSettings = new EncodingSettings(EncodingMode.valueOf(l_enc.get(0)), l_enc.get(1),
                                              HeaderSize.valueOf(l_enc.get(2)));
    }
    // The integer helper trims the text, and a missing key keeps the current value; a non-number
    // makes Integer.parseInt throw, which ends load with the remaining keys unread.
    maxCachedLines = integer(l_props, "maxCachedLines", maxCachedLines);
    parserTestLineCount = integer(l_props, "parserTestLineCount", parserTestLineCount);
    // Boolean.parseBoolean gives true only for "true" in any case, so any other stored text reads
    // as false rather than as the default.
    askRawFallback = bool(l_props, "askRawFallback", askRawFallback);
    usePluginLoader = bool(l_props, "usePluginLoader", usePluginLoader);
    autoRefresh = bool(l_props, "autoRefresh", autoRefresh);
    remoteRefreshInterval = integer(l_props, "remoteRefreshInterval", remoteRefreshInterval);
    autoRandomAccess = bool(l_props, "autoRandomAccess", autoRandomAccess);
    interlaceMerge = bool(l_props, "interlaceMerge", interlaceMerge);
    // Stored as the constant name that save writes; an unknown name makes valueOf throw.
    fileOpenMode = FileOpenMode.valueOf(l_props.getProperty("fileOpenMode", fileOpenMode.name()));
    alertBurstPeriod = integer(l_props, "alertBurstPeriod", (int)alertBurstPeriod);
    maxAlertsPerBurst = integer(l_props, "maxAlertsPerBurst", maxAlertsPerBurst);
    // Seven parts in save's order: host, port, from, ssl, auth, user, password. A fresh
    // SmtpSettings replaces the old one, and a part written as %N comes back as null.
    final List<String> l_smtp = list(l_props, "smtp", null);
    if (l_smtp != null) {
      smtpSettings = new SmtpSettings();
      smtpSettings.host = l_smtp.get(0);
      smtpSettings.port = Integer.parseInt(l_smtp.get(1));
      smtpSettings.from = l_smtp.get(2);
      smtpSettings.ssl = Boolean.parseBoolean(l_smtp.get(3));
      smtpSettings.auth = Boolean.parseBoolean(l_smtp.get(4));
      smtpSettings.user = l_smtp.get(5);
      smtpSettings.password = l_smtp.get(6);
    }
    mailDebug = bool(l_props, "mailDebug", mailDebug);
    if (l_props.getProperty("exportSettings") != null) {
      exportSettings = ExportSettings.parse(l_props.getProperty("exportSettings"));
    }
    // Only maxTime and maxGroupSize are stored; the object is updated in place, so shifts keep
    // what they already hold.
    final List<String> l_corr = list(l_props, "correlation", null);
    if (l_corr != null) {
      correlationSettings.maxTime = Long.parseLong(l_corr.get(0));
      correlationSettings.maxGroupSize = Integer.parseInt(l_corr.get(1));
    }
    // Four integers, x, y, width and height; without the key, windowBounds keeps its value, which
    // is null by default.
    final List<String> l_bounds = list(l_props, "windowBounds", null);
    if (l_bounds != null) {
      windowBounds = new Rectangle(Integer.parseInt(l_bounds.get(0)), Integer.parseInt(l_bounds.get(1)),
                                   Integer.parseInt(l_bounds.get(2)), Integer.parseInt(l_bounds.get(3)));
    }
    windowState = integer(l_props, "windowState", windowState);
    topDividerLocation = integer(l_props, "topDividerLocation", topDividerLocation);
    mainDividerLocation = integer(l_props, "mainDividerLocation", mainDividerLocation);
    showSidePanel = bool(l_props, "showSidePanel", showSidePanel);
    restoreSidePanel = bool(l_props, "restoreSidePanel", restoreSidePanel);
    sidePanelCollapsed = bool(l_props, "sidePanelCollapsed", sidePanelCollapsed);
    panelResetEnabled = bool(l_props, "panelResetEnabled", panelResetEnabled);
    autoScroll = bool(l_props, "autoScroll", autoScroll);
    // Each stored part that isn't "true", including a null written as %N, reads as false.
    final List<String> l_visible = list(l_props, "visibleLevels", null);
    if (l_visible != null) {
      visibleLevels = new boolean[l_visible.size()];
      for (int l_i = 0; (l_i < visibleLevels.length); l_i++) {
        visibleLevels[l_i] = Boolean.parseBoolean(l_visible.get(l_i));
      }
    }
    // Name, style and size, as save writes them from getName, getStyle and getSize; for example
    // the parts Monospaced, 1 and 14 give a bold 14-point font.
    final List<String> l_font = list(l_props, "logFont", null);
    if (l_font != null) {
      logFont = new Font(l_font.get(0), Integer.parseInt(l_font.get(1)), Integer.parseInt(l_font.get(2)));
    }
    fontWarning = bool(l_props, "fontWarning", fontWarning);
    checkUpdates = bool(l_props, "checkUpdates", checkUpdates);
    // Stored as milliseconds since the epoch, taken from Date.getTime.
    if (l_props.getProperty("lastUpdateCheck") != null) {
      lastUpdateCheck = new Date(Long.parseLong(l_props.getProperty("lastUpdateCheck")));
    }
    updateUrl = l_props.getProperty("updateUrl", updateUrl);
    // A proxy text that ProxySettings.parse rejects with null keeps the current proxy settings.
    if (l_props.getProperty("proxy") != null) {
      final ProxySettings l_proxy = ProxySettings.parse(l_props.getProperty("proxy"));
      proxySettings = ((l_proxy == null) ? proxySettings : l_proxy);
    }
  }

  /**
   * Writes the settings back to the directory they were read from.
   */
  public static void save() {
    // Without a prior load there is no file to write, so nothing happens.
    if (s_file == null) {
      return;
    }
    // A fresh Properties holds only current values and the file is overwritten whole, so indexed
    // keys beyond a shrunken list, and removed workspaces or manager URLs, don't survive.
    final Properties l_props = new Properties();
    l_props.setProperty("managers", ParserTextUtils.join(managerClassNames));
    for (final Map.Entry<String, String> l_e : managerUrls.entrySet()) {
      l_props.setProperty("managerUrl." + l_e.getKey(), l_e.getValue());
    }
    final List<String> l_levels = new ArrayList<String>();
    final List<String> l_styles = new ArrayList<String>();
    // NONE is left out of both lists, which stay aligned with one style per name. The colour keeps
    // only the low 24 bits of getRGB, dropping alpha, and is written as lowercase hex without
    // leading zeros; for example blue becomes ff, which load reads back with radix 16.
    for (final LogLevel l_level : LogLevels.getLevels()) {
      if (l_level != LogLevels.NONE) {
        l_levels.add(l_level.name);
        l_styles.add(l_level.gravity + ":" + Integer.toHexString(l_level.color.getRGB() & 0xFFFFFF));
      }
    }
    l_props.setProperty("levels", ParserTextUtils.join(l_levels));
    l_props.setProperty("levelStyles", ParserTextUtils.join(l_styles));
    setIndexed(l_props, "parser", parsers);
    final List<String> l_redirections = new ArrayList<String>();
    for (final LevelRedirection l_r : levelRedirections) {
      // Joined as three parts in the order load reads them.
      l_redirections.add(ParserTextUtils.join(Arrays.asList(l_r.parser, l_r.levelFrom, l_r.levelTo)));
    }
    setIndexed(l_props, "redirection", l_redirections);
    setIndexed(l_props, "credential", credentials);
    setIndexed(l_props, "alert", logAlerts);
    setIndexed(l_props, "bookmark", bookmarks);
    setIndexed(l_props, "recent", s_recentFiles);
    for (final Map.Entry<String, List<String>> l_e : workspaces.entrySet()) {
      l_props.setProperty("workspace." + l_e.getKey(), ParserTextUtils.join(l_e.getValue()));
    }
    // Enum constants go through join as their toString, the constant name that load passes to
    // valueOf; a null encoding becomes %N.
    l_props.setProperty("encoding", ParserTextUtils.join(Arrays.asList(encodingSettings.mode,
                        encodingSettings.encoding, encodingSettings.headerSize)));
    l_props.setProperty("maxCachedLines", "" + maxCachedLines);
    l_props.setProperty("parserTestLineCount", "" + parserTestLineCount);
    l_props.setProperty("askRawFallback", "" + askRawFallback);
    l_props.setProperty("usePluginLoader", "" + usePluginLoader);
    l_props.setProperty("autoRefresh", "" + autoRefresh);
    l_props.setProperty("remoteRefreshInterval", "" + remoteRefreshInterval);
    l_props.setProperty("autoRandomAccess", "" + autoRandomAccess);
    l_props.setProperty("interlaceMerge", "" + interlaceMerge);
    l_props.setProperty("fileOpenMode", fileOpenMode.name());
    l_props.setProperty("alertBurstPeriod", "" + alertBurstPeriod);
    l_props.setProperty("maxAlertsPerBurst", "" + maxAlertsPerBurst);
    // Ints and booleans become text through toString, which matches the parseInt and parseBoolean
    // calls in load.
    l_props.setProperty("smtp", ParserTextUtils.join(Arrays.asList(smtpSettings.host, smtpSettings.port,
                        smtpSettings.from, smtpSettings.ssl, smtpSettings.auth, smtpSettings.user, smtpSettings.password)));
    l_props.setProperty("mailDebug", "" + mailDebug);
    l_props.setProperty("exportSettings", exportSettings.toString());
    l_props.setProperty("correlation", ParserTextUtils.join(Arrays.asList(correlationSettings.maxTime,
                        correlationSettings.maxGroupSize)));
    // Skipped while null, so load then keeps its default of null.
    if (windowBounds != null) {
      l_props.setProperty("windowBounds", ParserTextUtils.join(Arrays.asList(windowBounds.x, windowBounds.y,
                          windowBounds.width, windowBounds.height)));
    }
    l_props.setProperty("windowState", "" + windowState);
    l_props.setProperty("topDividerLocation", "" + topDividerLocation);
    l_props.setProperty("mainDividerLocation", "" + mainDividerLocation);
    l_props.setProperty("showSidePanel", "" + showSidePanel);
    l_props.setProperty("restoreSidePanel", "" + restoreSidePanel);
    l_props.setProperty("sidePanelCollapsed", "" + sidePanelCollapsed);
    l_props.setProperty("panelResetEnabled", "" + panelResetEnabled);
    l_props.setProperty("autoScroll", "" + autoScroll);
    if (visibleLevels != null) {
      final List<Boolean> l_visible = new ArrayList<Boolean>();
      for (final boolean l_b : visibleLevels) {
        l_visible.add(l_b);
      }
      l_props.setProperty("visibleLevels", ParserTextUtils.join(l_visible));
    }
    l_props.setProperty("logFont", ParserTextUtils.join(Arrays.asList(logFont.getName(), logFont.getStyle(),
                        logFont.getSize())));
    l_props.setProperty("fontWarning", "" + fontWarning);
    l_props.setProperty("checkUpdates", "" + checkUpdates);
    if (lastUpdateCheck != null) {
      l_props.setProperty("lastUpdateCheck", "" + lastUpdateCheck.getTime());
    }
    l_props.setProperty("updateUrl", updateUrl);
    l_props.setProperty("proxy", proxySettings.toString());
    // A write failure is only printed to stderr; the fields are left as they are.
    try (final OutputStream l_out = new FileOutputStream(s_file)) {
      l_props.store(l_out, "LogMX settings");
    } catch (final Exception l_e) {
      System.err.println("Unable to write settings to " + s_file + ": " + l_e);
    }
  }

  /**
   * Puts a file first in the recent files, once.
   */
  public static synchronized void addRecentFile(final String p_url) {
    // Removing first keeps each URL once and moves an existing one to the front; for example, with
    // a full list of ten, adding a new URL makes eleven and the loop drops the oldest.
    s_recentFiles.remove(p_url);
    s_recentFiles.add(0, p_url);
    while (s_recentFiles.size() > s_MAX_RECENT_FILES) {
      s_recentFiles.remove(s_recentFiles.size() - 1);
    }
  }

  /**
   * Recent files, most recent first.
   */
  public static synchronized String[] getRecentFiles() {
    // Returns an array copy, so callers can't change the list through it.
    return s_recentFiles.toArray(new String[s_recentFiles.size()]);
  }

  /**
   * Returns p_def itself, not a copy, when the key is absent; passing null as p_def lets callers
   * tell an absent key from an empty list. The parts are not trimmed.
   */
  private static List<String> list(final Properties p_props, final String p_key, final List<String> p_def) {
    final String l_v = p_props.getProperty(p_key);
    return ((l_v == null) ? p_def : ParserTextUtils.split(l_v));
  }

  /**
   * Trims before parsing, so " 12 " reads as 12.
   */
  private static int integer(final Properties p_props, final String p_key, final int p_def) {
    final String l_v = p_props.getProperty(p_key);
    return ((l_v == null) ? p_def : Integer.parseInt(l_v.trim()));
  }

  private static boolean bool(final Properties p_props, final String p_key, final boolean p_def) {
    final String l_v = p_props.getProperty(p_key);
    return ((l_v == null) ? p_def : Boolean.parseBoolean(l_v.trim()));
  }

  /**
   * Values of key.0, key.1, ... in order.
   */
  private static List<String> indexed(final Properties p_props, final String p_key) {
    final List<String> l_values = new ArrayList<String>();
    // Stops at the first missing index; for example, keys a.0, a.1 and a.3 yield two values.
    for (int l_i = 0; (p_props.getProperty(p_key + "." + l_i) != null); l_i++) {
      l_values.add(p_props.getProperty(p_key + "." + l_i));
    }
    return l_values;
  }

  /**
   * Writes each element's toString under key.0 upward; load reads these values back through the
   * matching parse method or constructor.
   */
  private static void setIndexed(final Properties p_props, final String p_key, final List<?> p_values) {
    for (int l_i = 0; (l_i < p_values.size()); l_i++) {
      p_props.setProperty(p_key + "." + l_i, p_values.get(l_i).toString());
    }
  }

}
