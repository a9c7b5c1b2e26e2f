package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.util.List;
import java.util.regex.Pattern;

import unnamed.ListItem;
import unnamed.Log4jPatternField;
import unnamed.NamedItemList;

/**
 * Reads lines made of fields separated by a text: the fields are the items of its settings, in
 * line order, and the separator is their text. A line with fewer fields continues the message
 * of the entry before it.
 */
public final class SimpleLogFileParser extends LogFileParser {

    private final String separator;
    private final List<ListItem> fields;
    private LogEntry lastEntry = null;

    public SimpleLogFileParser(NamedItemList settings) {
        this.separator = settings.getText();
        this.fields = settings.getItems();
    }

    @Override
    public void parseLine(String line) throws Exception {
        if (line == null) {
            return;
        }
        String[] values = line.split(Pattern.quote(separator), fields.size());
        if (values.length < fields.size()) {
            if (lastEntry != null) {
                String msg = lastEntry.getMessage();
                lastEntry.setMessage(msg == null ? line : msg + "\n" + line);
            }
            return;
        }
        LogEntry entry = new LogEntry();
        for (int i = 0; i < values.length; i++) {
            Log4jPatternField field = (Log4jPatternField)fields.get(i);
            String value = values[i].trim();
            if (!setEntryField(entry, field.conversion.charAt(0), value)) {
                entry.getUserDefinedFields().put(field.fieldName, value);
            }
        }
        lastEntry = entry;
        addEntry(entry);
    }

    @Override
    public String getSupportedFileType() {
        return "Simple fields separated by \"" + separator + "\"";
    }

    @Override
    public void reset() {
        super.reset();
        lastEntry = null;
    }
}
