package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.util.Map;

/**
 * Text a regular expression rule is tested on: the entry as one line, then its user-defined
 * fields as "name=value" lines.
 */
final class EntryPatternValueProvider implements EntryValueProvider {

    EntryPatternValueProvider(EntryFilter entryFilter) {
    }

    @Override
    public final Object getValue(LogEntry entry) {
        StringBuilder sb = new StringBuilder(entry.toString());
        for (Map.Entry<String, Object> field : entry.getUserDefinedFields().entrySet()) {
            sb.append('\n').append(field.getKey()).append('=').append(field.getValue());
        }
        return sb.toString();
    }
}
