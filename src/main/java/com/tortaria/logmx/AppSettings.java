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

    private static final String FILE_NAME = "logmx.properties";
    private static final int MAX_RECENT_FILES = 10;

    private static File file = null;
    private static final List<String> recentFiles = new ArrayList<String>();

    // --- files, managers and parsers
    public static List<String> managerClassNames = new ArrayList<String>();
    /** Managers the evaluation version allows: the built-in ones. Not a setting. */
    public static final List<String> evaluationManagers = Arrays.asList(
        "com.tortaria.logmx.mgr.managers.LocalFileManager", "com.tortaria.logmx.mgr.managers.SshFileManager");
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
    public static void load(String configDir) {
        file = new File(configDir, FILE_NAME);
        Properties p = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (Exception e) {
                System.err.println("Unable to read settings from " + file + ": " + e);
            }
        }
        managerClassNames = list(p, "managers", managerClassNames);
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith("managerUrl.")) {
                managerUrls.put(key.substring("managerUrl.".length()), p.getProperty(key));
            }
        }
        List<String> levels = list(p, "levels", null);
        if (levels != null) {
            LogLevels.setLevels(levels.toArray(new String[levels.size()]));
        }
        List<String> styles = list(p, "levelStyles", new ArrayList<String>());
        for (int i = 0; i < styles.size() && i + 1 < LogLevels.count(); i++) {
            String[] style = styles.get(i).split(":");
            LogLevel level = LogLevels.getLevels().get(i + 1);
            level.gravity = Integer.parseInt(style[0]);
            level.color = new Color(Integer.parseInt(style[1], 16));
        }
        parsers = new ArrayList<ParserConfig>();
        for (String s : indexed(p, "parser")) {
            ParserConfig c = ParserConfig.parse(s);
            if (c != null) {
                parsers.add(c);
            }
        }
        levelRedirections = new ArrayList<LevelRedirection>();
        for (String s : indexed(p, "redirection")) {
            List<String> t = ParserTextUtils.split(s);
            levelRedirections.add(new LevelRedirection(t.get(0), t.get(1), t.get(2)));
        }
        credentials = new ArrayList<RemoteLogSpec>();
        for (String s : indexed(p, "credential")) {
            RemoteLogSpec c = RemoteLogSpec.parse(s);
            if (c != null) {
                credentials.add(c);
            }
        }
        logAlerts = new ArrayList<LogAlert>();
        for (String s : indexed(p, "alert")) {
            LogAlert a = LogAlert.parse(s);
            if (a != null) {
                logAlerts.add(a);
            }
        }
        bookmarks = new ArrayList<Bookmark>();
        for (String s : indexed(p, "bookmark")) {
            bookmarks.add(new Bookmark(s));
        }
        recentFiles.clear();
        recentFiles.addAll(indexed(p, "recent"));
        workspaces = new LinkedHashMap<String, List<String>>();
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith("workspace.")) {
                workspaces.put(key.substring("workspace.".length()), ParserTextUtils.split(p.getProperty(key)));
            }
        }
        List<String> enc = list(p, "encoding", null);
        if (enc != null) {
            encodingSettings = new EncodingSettings(EncodingMode.valueOf(enc.get(0)), enc.get(1),
                HeaderSize.valueOf(enc.get(2)));
        }
        maxCachedLines = integer(p, "maxCachedLines", maxCachedLines);
        parserTestLineCount = integer(p, "parserTestLineCount", parserTestLineCount);
        askRawFallback = bool(p, "askRawFallback", askRawFallback);
        usePluginLoader = bool(p, "usePluginLoader", usePluginLoader);
        autoRefresh = bool(p, "autoRefresh", autoRefresh);
        remoteRefreshInterval = integer(p, "remoteRefreshInterval", remoteRefreshInterval);
        autoRandomAccess = bool(p, "autoRandomAccess", autoRandomAccess);
        interlaceMerge = bool(p, "interlaceMerge", interlaceMerge);
        fileOpenMode = FileOpenMode.valueOf(p.getProperty("fileOpenMode", fileOpenMode.name()));
        alertBurstPeriod = integer(p, "alertBurstPeriod", (int)alertBurstPeriod);
        maxAlertsPerBurst = integer(p, "maxAlertsPerBurst", maxAlertsPerBurst);
        List<String> smtp = list(p, "smtp", null);
        if (smtp != null) {
            smtpSettings = new SmtpSettings();
            smtpSettings.host = smtp.get(0);
            smtpSettings.port = Integer.parseInt(smtp.get(1));
            smtpSettings.from = smtp.get(2);
            smtpSettings.ssl = Boolean.parseBoolean(smtp.get(3));
            smtpSettings.auth = Boolean.parseBoolean(smtp.get(4));
            smtpSettings.user = smtp.get(5);
            smtpSettings.password = smtp.get(6);
        }
        mailDebug = bool(p, "mailDebug", mailDebug);
        if (p.getProperty("exportSettings") != null) {
            exportSettings = ExportSettings.parse(p.getProperty("exportSettings"));
        }
        List<String> corr = list(p, "correlation", null);
        if (corr != null) {
            correlationSettings.maxTime = Long.parseLong(corr.get(0));
            correlationSettings.maxGroupSize = Integer.parseInt(corr.get(1));
        }
        List<String> bounds = list(p, "windowBounds", null);
        if (bounds != null) {
            windowBounds = new Rectangle(Integer.parseInt(bounds.get(0)), Integer.parseInt(bounds.get(1)),
                Integer.parseInt(bounds.get(2)), Integer.parseInt(bounds.get(3)));
        }
        windowState = integer(p, "windowState", windowState);
        topDividerLocation = integer(p, "topDividerLocation", topDividerLocation);
        mainDividerLocation = integer(p, "mainDividerLocation", mainDividerLocation);
        showSidePanel = bool(p, "showSidePanel", showSidePanel);
        restoreSidePanel = bool(p, "restoreSidePanel", restoreSidePanel);
        sidePanelCollapsed = bool(p, "sidePanelCollapsed", sidePanelCollapsed);
        panelResetEnabled = bool(p, "panelResetEnabled", panelResetEnabled);
        autoScroll = bool(p, "autoScroll", autoScroll);
        List<String> visible = list(p, "visibleLevels", null);
        if (visible != null) {
            visibleLevels = new boolean[visible.size()];
            for (int i = 0; i < visibleLevels.length; i++) {
                visibleLevels[i] = Boolean.parseBoolean(visible.get(i));
            }
        }
        List<String> font = list(p, "logFont", null);
        if (font != null) {
            logFont = new Font(font.get(0), Integer.parseInt(font.get(1)), Integer.parseInt(font.get(2)));
        }
        fontWarning = bool(p, "fontWarning", fontWarning);
        checkUpdates = bool(p, "checkUpdates", checkUpdates);
        if (p.getProperty("lastUpdateCheck") != null) {
            lastUpdateCheck = new Date(Long.parseLong(p.getProperty("lastUpdateCheck")));
        }
        updateUrl = p.getProperty("updateUrl", updateUrl);
        if (p.getProperty("proxy") != null) {
            ProxySettings proxy = ProxySettings.parse(p.getProperty("proxy"));
            proxySettings = (proxy == null) ? proxySettings : proxy;
        }
    }

    /**
     * Writes the settings back to the directory they were read from.
     */
    public static void save() {
        if (file == null) {
            return;
        }
        Properties p = new Properties();
        p.setProperty("managers", ParserTextUtils.join(managerClassNames));
        for (Map.Entry<String, String> e : managerUrls.entrySet()) {
            p.setProperty("managerUrl." + e.getKey(), e.getValue());
        }
        List<String> levels = new ArrayList<String>();
        List<String> styles = new ArrayList<String>();
        for (LogLevel l : LogLevels.getLevels()) {
            if (l != LogLevels.NONE) {
                levels.add(l.name);
                styles.add(l.gravity + ":" + Integer.toHexString(l.color.getRGB() & 0xFFFFFF));
            }
        }
        p.setProperty("levels", ParserTextUtils.join(levels));
        p.setProperty("levelStyles", ParserTextUtils.join(styles));
        setIndexed(p, "parser", parsers);
        List<String> redirections = new ArrayList<String>();
        for (LevelRedirection r : levelRedirections) {
            redirections.add(ParserTextUtils.join(Arrays.asList(r.parser, r.levelFrom, r.levelTo)));
        }
        setIndexed(p, "redirection", redirections);
        setIndexed(p, "credential", credentials);
        setIndexed(p, "alert", logAlerts);
        setIndexed(p, "bookmark", bookmarks);
        setIndexed(p, "recent", recentFiles);
        for (Map.Entry<String, List<String>> e : workspaces.entrySet()) {
            p.setProperty("workspace." + e.getKey(), ParserTextUtils.join(e.getValue()));
        }
        p.setProperty("encoding", ParserTextUtils.join(Arrays.asList(encodingSettings.mode,
            encodingSettings.encoding, encodingSettings.headerSize)));
        p.setProperty("maxCachedLines", "" + maxCachedLines);
        p.setProperty("parserTestLineCount", "" + parserTestLineCount);
        p.setProperty("askRawFallback", "" + askRawFallback);
        p.setProperty("usePluginLoader", "" + usePluginLoader);
        p.setProperty("autoRefresh", "" + autoRefresh);
        p.setProperty("remoteRefreshInterval", "" + remoteRefreshInterval);
        p.setProperty("autoRandomAccess", "" + autoRandomAccess);
        p.setProperty("interlaceMerge", "" + interlaceMerge);
        p.setProperty("fileOpenMode", fileOpenMode.name());
        p.setProperty("alertBurstPeriod", "" + alertBurstPeriod);
        p.setProperty("maxAlertsPerBurst", "" + maxAlertsPerBurst);
        p.setProperty("smtp", ParserTextUtils.join(Arrays.asList(smtpSettings.host, smtpSettings.port,
            smtpSettings.from, smtpSettings.ssl, smtpSettings.auth, smtpSettings.user, smtpSettings.password)));
        p.setProperty("mailDebug", "" + mailDebug);
        p.setProperty("exportSettings", exportSettings.toString());
        p.setProperty("correlation", ParserTextUtils.join(Arrays.asList(correlationSettings.maxTime,
            correlationSettings.maxGroupSize)));
        if (windowBounds != null) {
            p.setProperty("windowBounds", ParserTextUtils.join(Arrays.asList(windowBounds.x, windowBounds.y,
                windowBounds.width, windowBounds.height)));
        }
        p.setProperty("windowState", "" + windowState);
        p.setProperty("topDividerLocation", "" + topDividerLocation);
        p.setProperty("mainDividerLocation", "" + mainDividerLocation);
        p.setProperty("showSidePanel", "" + showSidePanel);
        p.setProperty("restoreSidePanel", "" + restoreSidePanel);
        p.setProperty("sidePanelCollapsed", "" + sidePanelCollapsed);
        p.setProperty("panelResetEnabled", "" + panelResetEnabled);
        p.setProperty("autoScroll", "" + autoScroll);
        if (visibleLevels != null) {
            List<Boolean> visible = new ArrayList<Boolean>();
            for (boolean b : visibleLevels) {
                visible.add(b);
            }
            p.setProperty("visibleLevels", ParserTextUtils.join(visible));
        }
        p.setProperty("logFont", ParserTextUtils.join(Arrays.asList(logFont.getName(), logFont.getStyle(),
            logFont.getSize())));
        p.setProperty("fontWarning", "" + fontWarning);
        p.setProperty("checkUpdates", "" + checkUpdates);
        if (lastUpdateCheck != null) {
            p.setProperty("lastUpdateCheck", "" + lastUpdateCheck.getTime());
        }
        p.setProperty("updateUrl", updateUrl);
        p.setProperty("proxy", proxySettings.toString());
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, "LogMX settings");
        } catch (Exception e) {
            System.err.println("Unable to write settings to " + file + ": " + e);
        }
    }

    /**
     * Puts a file first in the recent files, once.
     */
    public static synchronized void addRecentFile(String url) {
        recentFiles.remove(url);
        recentFiles.add(0, url);
        while (recentFiles.size() > MAX_RECENT_FILES) {
            recentFiles.remove(recentFiles.size() - 1);
        }
    }

    /** Recent files, most recent first. */
    public static synchronized String[] getRecentFiles() {
        return recentFiles.toArray(new String[recentFiles.size()]);
    }

    private static List<String> list(Properties p, String key, List<String> def) {
        String v = p.getProperty(key);
        return (v == null) ? def : ParserTextUtils.split(v);
    }

    private static int integer(Properties p, String key, int def) {
        String v = p.getProperty(key);
        return (v == null) ? def : Integer.parseInt(v.trim());
    }

    private static boolean bool(Properties p, String key, boolean def) {
        String v = p.getProperty(key);
        return (v == null) ? def : Boolean.parseBoolean(v.trim());
    }

    /** Values of key.0, key.1, ... in order. */
    private static List<String> indexed(Properties p, String key) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; p.getProperty(key + "." + i) != null; i++) {
            values.add(p.getProperty(key + "." + i));
        }
        return values;
    }

    private static void setIndexed(Properties p, String key, List<?> values) {
        for (int i = 0; i < values.size(); i++) {
            p.setProperty(key + "." + i, values.get(i).toString());
        }
    }
}
