/*
 * Reads the value a filter rule tests from an entry; a ValueException cancels the whole filter
 * run.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

public interface EntryValueProvider
{

    Object getValue(LogEntry entry) throws ValueException;
}
