package com.tortaria.logmx.util;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Applies a set of replacements to a text. Keys are regular expressions or literal texts;
 * values are always inserted as they are.
 */
public final class StringReplacer {

    private final Hashtable<String, String> replacements;
    private final boolean regex;

    public StringReplacer(Hashtable<String, String> replacements, boolean keysAreRegex) {
        this.replacements = replacements;
        this.regex = keysAreRegex;
    }

    public String replace(String text) {
        String result = text;
        for (Map.Entry<String, String> e : replacements.entrySet()) {
            if (regex) {
                result = result.replaceAll(e.getKey(), Matcher.quoteReplacement(e.getValue()));
            } else {
                result = result.replace(e.getKey(), e.getValue());
            }
        }
        return result;
    }
}
