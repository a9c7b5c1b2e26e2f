package com.tortaria.logmx.util;

import java.awt.Toolkit;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.NumberFormat;

/**
 * Static text and system helpers.
 */
public final class StringUtils {

    private static final boolean WINDOWS =
        System.getProperty("os.name", "").toLowerCase().startsWith("windows");

    private StringUtils() {
    }

    public static boolean isWindows() {
        return WINDOWS;
    }

    public static void beep() {
        Toolkit.getDefaultToolkit().beep();
    }

    public static Toolkit toolkit() {
        return Toolkit.getDefaultToolkit();
    }

    public static Charset defaultCharset() {
        return Charset.defaultCharset();
    }

    /**
     * Short description of an exception: its class name and its message.
     */
    public static String formatException(Throwable e) {
        String msg = e.getMessage();
        String name = e.getClass().getName();
        return (msg == null || msg.isEmpty()) ? name : name + ": " + msg;
    }

    /**
     * Full stack trace of an exception, as printed by printStackTrace.
     */
    public static String getStackTraceText(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * File size in bytes, KB, MB or GB; with details, the exact byte count is added.
     */
    public static String formatFileSize(long size, boolean details) {
        String text;
        if (size < 1024) {
            return size + " bytes";
        } else if (size < 1024L * 1024) {
            text = String.format("%.1f KB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            text = String.format("%.1f MB", size / (1024.0 * 1024));
        } else {
            text = String.format("%.2f GB", size / (1024.0 * 1024 * 1024));
        }
        return details ? text + " (" + format(size, true) + " bytes)" : text;
    }

    /**
     * Integer number, with or without grouping separators.
     */
    public static String format(long value, boolean grouping) {
        NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setGroupingUsed(grouping);
        return nf.format(value);
    }

    public static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }

    /**
     * Menu text shown as is: Swing would render a text starting with "&lt;html&gt;" as HTML.
     */
    public static String escapeMnemonics(String text) {
        if (text != null && text.regionMatches(true, 0, "<html", 0, 5)) {
            return " " + text;
        }
        return text;
    }

    public static boolean equalsNullSafe(String a, String b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    /**
     * Keeps the start of a text of more than max characters, ending it with "...".
     */
    public static String shorten(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, Math.max(0, max - 3)) + "...";
    }

    /**
     * Keeps the end of a text of more than max characters, starting it with "...".
     */
    public static String shortenLeft(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return "..." + text.substring(text.length() - Math.max(0, max - 3));
    }

    /**
     * Name of a file or URL without its directories; "" for null.
     */
    public static String getDisplayName(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
            p = p.substring(0, p.length() - 1);
        }
        int pos = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return (pos >= 0 && pos < p.length() - 1) ? p.substring(pos + 1) : p;
    }

    /**
     * Absolute form of a local path; URLs are returned as they are.
     */
    public static String formatPath(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return new File(path).getAbsolutePath();
    }

    /**
     * Tells the user that a feature is refused by the evaluation version.
     */
    public static void showLicenseError() {
        ErrorDialogs.showError("This feature is not available in this evaluation version of LogMX.\n"
            + "A license is required to use it.", null);
    }
}
