package com.tortaria.logmx.business;

import com.tortaria.logmx.ParserTextUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.ExportColumn;
import unnamed.ValueFilter;

/**
 * One rule of a filter: a field of the entries, an operator and a value, or a date range.
 * A rule is joined to the rule before it by AND or by OR.
 */
public final class FilterRule implements ValueFilter {

    public static final int IS = 0, IS_NOT = 1, CONTAINS = 2, NOT_CONTAINS = 3, AT_LEAST = 4,
        AT_MOST = 5, MATCHES = 6;

    public static final String[] OPERATORS = {
        "is", "is not", "contains", "doesn't contain", "is at least", "is at most", "matches"
    };

    public ExportColumn field;
    public int operator;
    public String value;
    /** Set for the MATCHES operator. */
    public Pattern pattern = null;
    /** For a date rule: the first and last dates kept (either may be null). */
    public Date[] dateFilter = null;
    /** Joined to the rule before by AND (true) or OR (false). */
    public boolean andOperator = true;

    public FilterRule(ExportColumn field, int operator, String value, boolean andOperator) {
        this.field = field;
        this.operator = operator;
        this.value = value;
        this.andOperator = andOperator;
        if (operator == MATCHES) {
            pattern = Pattern.compile(value);
        }
    }

    /** A rule keeping the entries dated from "from" to "to". */
    public FilterRule(ExportColumn field, Date from, Date to, boolean andOperator) {
        this(field, IS, "", andOperator);
        this.dateFilter = new Date[] {from, to};
    }

    @Override
    public boolean accept(Object v) {
        if (dateFilter != null) {
            if (!(v instanceof Date)) {
                return false;
            }
            Date d = (Date)v;
            return (dateFilter[0] == null || !d.before(dateFilter[0]))
                && (dateFilter[1] == null || !d.after(dateFilter[1]));
        }
        int cmp;
        if (v instanceof Integer) {
            LogLevel level = LogLevels.get(value);
            cmp = ((Integer)v).intValue() - (level == null ? 0 : level.gravity);
        } else if (v instanceof Boolean) {
            cmp = ((Boolean)v).booleanValue() == !"false".equalsIgnoreCase(value.trim()) ? 0 : 1;
        } else {
            String s = v.toString();
            switch (operator) {
            case CONTAINS: return s.toLowerCase().contains(value.toLowerCase());
            case NOT_CONTAINS: return !s.toLowerCase().contains(value.toLowerCase());
            case MATCHES: return pattern.matcher(s).find();
            default: cmp = s.compareToIgnoreCase(value);
            }
        }
        switch (operator) {
        case IS_NOT: return cmp != 0;
        case AT_LEAST: return cmp >= 0;
        case AT_MOST: return cmp <= 0;
        default: return cmp == 0;
        }
    }

    public String getDescription() {
        if (dateFilter != null) {
            DateFormat df = DateFormat.getDateTimeInstance();
            return field.getName() + " from " + (dateFilter[0] == null ? "start" : df.format(dateFilter[0]))
                + " to " + (dateFilter[1] == null ? "end" : df.format(dateFilter[1]));
        }
        return field.getName() + " " + OPERATORS[operator] + " \"" + value + "\"";
    }

    /**
     * Stored form, read back by parse.
     */
    @Override
    public String toString() {
        return ParserTextUtils.join(Arrays.asList(field.toString(), operator, value, andOperator,
            dateFilter == null || dateFilter[0] == null ? null : dateFilter[0].getTime(),
            dateFilter == null || dateFilter[1] == null ? null : dateFilter[1].getTime(),
            dateFilter != null));
    }

    /**
     * Reverse of toString; null if the text is not a rule.
     */
    public static FilterRule parse(String text) {
        try {
            List<String> t = ParserTextUtils.split(text);
            ExportColumn field = ExportColumn.fromString(t.get(0));
            boolean and = Boolean.parseBoolean(t.get(3));
            if (Boolean.parseBoolean(t.get(6))) {
                return new FilterRule(field, toDate(t.get(4)), toDate(t.get(5)), and);
            }
            return new FilterRule(field, Integer.parseInt(t.get(1)), t.get(2), and);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Date toDate(String ms) {
        return ms == null ? null : new Date(Long.parseLong(ms));
    }

    /** Stored form of a list of rules. */
    public static String join(List<FilterRule> rules) {
        return ParserTextUtils.join(rules);
    }

    /** Reverse of join. */
    public static List<FilterRule> split(String text) {
        List<FilterRule> rules = new ArrayList<FilterRule>();
        for (String s : ParserTextUtils.split(text)) {
            FilterRule r = parse(s);
            if (r != null) {
                rules.add(r);
            }
        }
        return rules;
    }
}
