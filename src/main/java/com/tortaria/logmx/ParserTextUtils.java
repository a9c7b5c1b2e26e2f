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

  /**
   * Characters written as %XX.
   */
  private static final String s_ESCAPED = "%,/-";

  private ParserTextUtils() {
  }

  /**
   * Joins texts into one text; each element, null included, comes back from split.
   */
  public static String join(final List<?> p_values) {
    final StringBuilder l_sb = new StringBuilder();
    for (final Object l_value : p_values) {
      l_sb.append((l_value == null) ? "%N" : escape(l_value.toString())).append(',');
    }
    return l_sb.toString();
  }

  /**
   * Reverse of join; null gives an empty list.
   */
  public static List<String> split(final String p_text) {
    final List<String> l_values = new ArrayList<String>();
    if ((p_text == null) || p_text.isEmpty()) {
      return l_values;
    }
    final String[] l_parts = p_text.split(",", -1);
    // the text ends with ',', so the last part is empty
    final int l_n = (p_text.endsWith(",") ? (l_parts.length - 1) : l_parts.length);
    for (int l_i = 0; (l_i < l_n); l_i++) {
      l_values.add(l_parts[l_i].equals("%N") ? null : unescape(l_parts[l_i]));
    }
    return l_values;
  }

  /**
   * Text form of parser items: their stored forms (toString), joined.
   */
  public static String encodeItems(final List<ListItem> p_items) {
    return join(p_items);
  }

  /**
   * Stored forms of the items encoded by encodeItems.
   */
  public static Iterable<String> splitItems(final String p_text) {
    return split(p_text);
  }

  public static String encodeLocale(final Locale p_locale) {
    if (p_locale == null) {
      return "";
    }
    String l_s = p_locale.getLanguage() + "_" + p_locale.getCountry();
    if (!p_locale.getVariant().isEmpty()) {
      l_s += "_" + p_locale.getVariant();
    }
    return l_s;
  }

  /**
   * Reverse of encodeLocale; null or empty text gives the default locale.
   */
  public static Locale parseLocale(final String p_text) {
    if ((p_text == null) || p_text.isEmpty()) {
      return Locale.getDefault();
    }
    final String[] l_parts = p_text.split("_", 3);
    return new Locale(l_parts[0], ((l_parts.length > 1) ? l_parts[1] : ""), ((l_parts.length > 2) ? l_parts[2] : ""));
  }

  private static String escape(final String p_s) {
    final StringBuilder l_sb = new StringBuilder(p_s.length());
    for (final char l_c : p_s.toCharArray()) {
      if (s_ESCAPED.indexOf(l_c) >= 0) {
        l_sb.append('%').append(String.format("%02X", (int)l_c));
      } else {
        l_sb.append(l_c);
      }
    }
    return l_sb.toString();
  }

  private static String unescape(final String p_s) {
    final StringBuilder l_sb = new StringBuilder(p_s.length());
    for (int l_i = 0; (l_i < p_s.length()); l_i++) {
      final char l_c = p_s.charAt(l_i);
      if ((l_c == '%') && ((l_i + 2) < p_s.length())) {
        l_sb.append((char)Integer.parseInt(p_s.substring((l_i + 1), (l_i + 3)), 16));
        l_i += 2;
      } else {
        l_sb.append(l_c);
      }
    }
    return l_sb.toString();
  }

}
