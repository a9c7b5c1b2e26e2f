/*
 * Reads a user-defined field by name for filter rules on custom fields.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class UserFieldValueProvider implements EntryValueProvider
{
    private String fieldName;


    UserFieldValueProvider(final EntryFilter entryFilter, final String fieldName)
    {
        this.fieldName = fieldName;
    }

    @Override
    public final Object getValue(final LogEntry entry)
    {
        Object value = null;
        // Any exception while reading the field yields null, which EntryFilter then tests as the
        // empty string.
        try
        {
            value = entry.getUserDefinedFields().get(this.fieldName);
        }
        catch (final Exception ex)
        {
        }
        return value;
    }
}
