package com.tortaria.logmx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ListItem;

/**
 * Text forms of lists, parser items and locales, as stored in the settings. Encoded texts hold
 * no "/" and no "-", so they fit in a parser configuration line.
 */
public final class ParserTextUtils {

    /** Characters written as %XX. */
    private static final String ESCAPED = "%,/-";

    private ParserTextUtils() {
    }

    /**
     * Joins texts into one text; each element, null included, comes back from split.
     */
    public static String join(List<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            sb.append(value == null ? "%N" : escape(value.toString())).append(',');
        }
        return sb.toString();
    }

    /**
     * Reverse of join; null gives an empty list.
     */
    public static List<String> split(String text) {
        List<String> values = new ArrayList<String>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        String[] parts = text.split(",", -1);
        // the text ends with ',', so the last part is empty
        int n = text.endsWith(",") ? parts.length - 1 : parts.length;
        for (int i = 0; i < n; i++) {
            values.add(parts[i].equals("%N") ? null : unescape(parts[i]));
        }
        return values;
    }

    /**
     * Text form of parser items: their stored forms (toString), joined.
     */
    public static String encodeItems(List<ListItem> items) {
        return join(items);
    }

    /**
     * Stored forms of the items encoded by encodeItems.
     */
    public static Iterable<String> splitItems(String text) {
        return split(text);
    }

    public static String encodeLocale(Locale locale) {
        if (locale == null) {
            return "";
        }
        String s = locale.getLanguage() + "_" + locale.getCountry();
        if (!locale.getVariant().isEmpty()) {
            s += "_" + locale.getVariant();
        }
        return s;
    }

    /**
     * Reverse of encodeLocale; null or empty text gives the default locale.
     */
    public static Locale parseLocale(String text) {
        if (text == null || text.isEmpty()) {
            return Locale.getDefault();
        }
        String[] parts = text.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (ESCAPED.indexOf(c) >= 0) {
                sb.append('%').append(String.format("%02X", (int)c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                sb.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
