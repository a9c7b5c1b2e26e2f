/*
 * Builds, once in the constructor, an anchored regular expression from a Log4j conversion pattern,
 * with one capturing group per field conversion, and matches each read line against it. A matching
 * line becomes a new entry whose groups fill standard or user-defined fields in pattern order,
 * while any other line is appended to the message of the last entry. The format taken from the %d
 * option is used both to match dates and to parse entry dates.
 */
package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ListItem;
import unnamed.Log4jPatternField;
import unnamed.NamedItemList;

/**
 * Reads the files written with a Log4j conversion pattern, such as "%d [%t] %-5p %c - %m%n".
 * A line that doesn't match the pattern continues the message of the entry before it.
 */
public final class Log4jPatternLogFileParser extends LogFileParser {

    /** A conversion: %[-][width][.precision]char[{option}] */
    private static final Pattern CONVERSION =
        Pattern.compile("%(-?)(\\d*)(?:\\.\\d+)?([a-zA-Z%])(?:\\{([^}]*)\\})?");

    private final String pattern;
    private final Pattern linePattern;
    /** Conversion of each group of the line pattern, e.g. "d", "p" or "X{user}". */
    private final List<String> groups = new ArrayList<String>();
    private final List<ListItem> fields;
    /**
     * Null when the pattern has no %d; with several %d, the last one is kept.
     */
    private String dateFormat = null;
    private LogEntry lastEntry = null;

    public Log4jPatternLogFileParser(NamedItemList description) {
        this.pattern = description.getText();
        this.fields = description.getItems();
        StringBuilder regex = new StringBuilder("^");
        Matcher m = CONVERSION.matcher(pattern);
        int last = 0;
        // For "%d [%t] %-5p %c - %m%n" the loop yields ^(date)" ["(.*?)"] "(\S+) *" "(.*?)" -
        // "(.*)$, with quoted literals and groups d, t, p, c, m.
        while (m.find()) {
            appendLiteral(regex, pattern.substring(last, m.start()));
            last = m.end();
            String c = m.group(3);
            String option = m.group(4);
            if (c.equals("%")) {
                appendLiteral(regex, "%");
                continue;
            } else if (c.equals("n")) {
                // %n adds nothing, because lines arrive without their terminator and the regex
                // ends with $.
                continue;
            }
            // Without '-' a width pads with leading spaces, and with '-' it pads with trailing
            // ones, so the optional spaces go before or after the group; the precision is matched
            // but ignored.
            boolean padded = !m.group(2).isEmpty();
            boolean leftAligned = !m.group(1).isEmpty();
            if (padded && !leftAligned) {
                regex.append(" *");
            }
            if (c.equals("d")) {
                dateFormat = toDateFormat(option);
                regex.append('(').append(dateRegex(dateFormat)).append(')');
            } else if (c.equals("p")) {
                // Levels hold no spaces; the message takes the rest of the line greedily, while
                // the other fields are lazy so the next literal ends them.
                regex.append("(\\S+)");
            } else if (c.equals("m")) {
                regex.append("(.*)");
            } else {
                regex.append("(.*?)");
            }
            if (padded && leftAligned) {
                regex.append(" *");
            }
            // Keeping the option apart lets X{user} and X{host} name different user fields.
            groups.add(option == null ? c : c + "{" + option + "}");
        }
        appendLiteral(regex, pattern.substring(last));
        linePattern = Pattern.compile(regex.append('$').toString());
    }

    @Override
    public void parseLine(String line) throws Exception {
        if (line == null) {
            return;
        }
        Matcher m = linePattern.matcher(line);
        // A line that doesn't match is dropped if no entry has been read yet.
        if (!m.matches()) {
            // continuation line
            if (lastEntry != null) {
                String msg = lastEntry.getMessage();
                lastEntry.setMessage(msg == null ? line : msg + "\n" + line);
            }
            return;
        }
        LogEntry entry = new LogEntry();
        for (int i = 0; i < groups.size(); i++) {
            String conversion = groups.get(i);
            // Literals are quoted and the date regex has no capturing groups, so group i+1 always
            // belongs to groups.get(i).
            String value = m.group(i + 1);
            // Only the first letter of the conversion selects a standard field; when none takes
            // it, the value goes to a user field named by fieldName.
            if (!setEntryField(entry, conversion.charAt(0), value)) {
                entry.getUserDefinedFields().put(fieldName(conversion), value);
            }
        }
        lastEntry = entry;
        addEntry(entry);
    }

    /** Conversion of each field of an entry line, in the order of the pattern. */
    public List<String> getConversions() {
        return groups;
    }

    @Override
    public String getSupportedFileType() {
        return "Log4j pattern " + pattern;
    }

    /** Date and time of an entry, if the date format has a day, a month and a year. */
    @Override
    public Date getAbsoluteEntryDate(LogEntry entry) throws Exception {
        // Absolute and relative dates exclude each other: HH:mm:ss,SSS gives only relative dates,
        // and yyyy-MM-dd HH:mm:ss,SSS gives only absolute ones.
        if (dateFormat == null || entry.getDate() == null || !hasFullDate()) {
            return null;
        }
        return parseDate(entry.getDate());
    }

    /** Time of an entry, if the date format has a time but no full date. */
    @Override
    public Date getRelativeEntryDate(LogEntry entry) throws Exception {
        if (dateFormat == null || entry.getDate() == null || hasFullDate()) {
            return null;
        }
        return parseDate(entry.getDate());
    }

    @Override
    public void reset() {
        super.reset();
        // Cleared so that continuation lines of a new read don't join an entry of the previous
        // one.
        lastEntry = null;
    }

    private boolean hasFullDate() {
        // Quoted text is removed first so its letters don't count; D (day in year) doesn't count
        // as d.
        String letters = dateFormat.replaceAll("'[^']*'", "");
        return letters.contains("y") && letters.contains("M") && letters.contains("d");
    }

    private Date parseDate(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, getLocale());
        // Strict parsing rejects out-of-range values such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        return format.parse(text.trim());
    }

    /** Name of the user field a conversion fills: the one of its item, else the option or the conversion. */
    private String fieldName(String conversion) {
        for (ListItem item : fields) {
            if (item instanceof Log4jPatternField && ((Log4jPatternField)item).conversion.equals(conversion)) {
                return ((Log4jPatternField)item).fieldName;
            }
        }
        return Log4jPatternField.defaultName(conversion);
    }

    private static String toDateFormat(String option) {
        if (option == null || option.equals("ISO8601")) {
            return "yyyy-MM-dd HH:mm:ss,SSS";
        } else if (option.equals("ABSOLUTE")) {
            return "HH:mm:ss,SSS";
        } else if (option.equals("DATE")) {
            return "dd MMM yyyy HH:mm:ss,SSS";
        }
        return option;
    }

    /** Regular expression matching the dates written with a SimpleDateFormat pattern. */
    private static String dateRegex(String format) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Each run of one repeated letter yields one token: yyyy-MM becomes \d{2,4}, a quoted "-",
        // then \d{1,2}.
        while (i < format.length()) {
            char c = format.charAt(i);
            int j = i;
            while (j < format.length() && format.charAt(j) == c) {
                j++;
            }
            int count = j - i;
            if (c == '\'') {
                // A quoted section is copied literally up to its closing quote, or to the end if
                // unclosed; two quotes in a row give one apostrophe.
                int end = format.indexOf('\'', i + 1);
                end = (end < 0) ? format.length() : end;
                appendLiteral(sb, (end == i + 1) ? "'" : format.substring(i + 1, end));
                j = end + 1;
            } else if (c == 'y') {
                sb.append("\\d{2,4}");
            } else if (c == 'M' && count >= 3 || c == 'E' || c == 'a' || c == 'G') {
                sb.append("\\p{L}+\\.?");
            } else if (c == 'S' || c == 'D') {
                sb.append("\\d{1,3}");
            } else if (c == 'z' || c == 'Z' || c == 'X') {
                sb.append("[+\\-]?[\\w:]+");
            } else if (Character.isLetter(c)) {
                // Remaining letters, such as H, m, s or a two-letter M, are numbers of one or two
                // digits.
                sb.append("\\d{1,2}");
            } else {
                appendLiteral(sb, format.substring(i, j));
            }
            i = j;
        }
        return sb.toString();
    }

    private static void appendLiteral(StringBuilder regex, String text) {
        if (!text.isEmpty()) {
            // Quoting keeps characters such as [ or . in the log text from acting as regex syntax.
            regex.append(Pattern.quote(text));
        }
    }
}
