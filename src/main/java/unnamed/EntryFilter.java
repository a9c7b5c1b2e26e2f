/*
 * Filters a list of log entries in place by a sequence of rules joined with AND and OR, and keeps
 * remote credentials in AppSettings. filter runs applyFilters on a copy and copies the result back
 * only if no value provider threw ValueException. Each rule's andOperator links it to the previous
 * rule, so ORed runs form groups whose matching ids collect in one set before non-members are
 * dropped. applyFilter picks an EntryValueProvider from the rule's field and tests every entry's
 * value. With renumber set, surviving entries keep consecutive row numbers and removed ones get
 * -1.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.FilterRule;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.managers.MergeManager;
import com.tortaria.logmx.util.StringUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class EntryFilter 
{
    private List<LogEntry> entries;
    private List<FilterRule> filters;
    /**
     * When true, row numbers are kept consecutive as entries are removed.
     */
    private boolean renumber;
    LogFileParser parser;
    private LogFileManager manager;

    private EntryFilter(final List<LogEntry> entries, final List<FilterRule> filters, final LogFileParser parser,
            final LogFileManager logFileManager, final boolean renumber)
    {
        this.entries = entries;
        this.filters = filters;
        this.renumber = renumber;
        this.parser = parser;
        this.manager = logFileManager;
    }

    public EntryFilter()
    {
    }

    /**
     * A ValueException leaves entries exactly as they were, because the work happens on a
     * LinkedList copy. On success the caller's list is cleared and refilled, so it must be
     * modifiable. With no rules, it is refilled with the same entries.
     */
    public static final void filter(final List<LogEntry> entries, final List<FilterRule> filters,
            final boolean renumber, final LogFileParser parser, final LogFileManager logFileManager)
    {
        final List<LogEntry> filteredEntries = new LinkedList<LogEntry>(entries);
        try
        {
            new EntryFilter(filteredEntries, filters, parser, logFileManager, renumber)
                    .applyFilters();
        }
        catch (ValueException e)
        {
            return;
        }
        entries.clear();
        entries.addAll(filteredEntries);
    }

    /**
     * Evaluates rules left to right, with OR binding tighter than AND. For rules A, B (OR) and C
     * (AND), A and B only add matching ids to one set. The group closes after B and drops entries
     * outside the set. C then removes its non-matching entries directly, which gives (A OR B) AND
     * C.
     */
    private final void applyFilters() throws ValueException
    {
        final int nFilters = this.filters.size();
        boolean nothingCanMatch = false;
        boolean inOrGroup = false;
        Set<Integer> filteredIndices = null;
        for (int i = 0; i < nFilters; i++)
        {
            if (nothingCanMatch)
            {
                continue;
            }
            final FilterRule filter = this.filters.get(i);
            final boolean hasNextFilter;
            final boolean nextFilterIsMandatory;
            // The last rule has no successor, so it either removes entries directly or closes an
            // open OR group.
            if (i == nFilters - 1)
            {
                hasNextFilter = false;
                nextFilterIsMandatory = false;
            }
            else
            {
                hasNextFilter = true;
                // A rule's andOperator tells how it joins its predecessor, so the next rule
                // decides whether this one starts or continues an OR group.
                nextFilterIsMandatory = this.filters.get(i + 1).andOperator;
            }
            // outside an OR group, non-matching entries are removed right away
            final boolean removeNonMatching = !inOrGroup && (!hasNextFilter || nextFilterIsMandatory);
            // A fresh set starts each group and each lone rule, while inside a group ids matched
            // by any member accumulate. Ids must be distinct for the set to tell entries apart.
            filteredIndices = inOrGroup ? filteredIndices : new HashSet<Integer>();
            this.applyFilter(filter, removeNonMatching, filteredIndices);
            // This is set only when the list is already empty and the next rule is ANDed. The flag
            // never clears, so every later rule is skipped.
            nothingCanMatch = nextFilterIsMandatory && this.entries.isEmpty();
            final boolean wasInOrGroup = inOrGroup;
            inOrGroup = hasNextFilter && !nextFilterIsMandatory;
            // On leaving a group, entries whose id no member matched are removed, and survivors
            // move up by the count removed before them. For example, if rows 1 to 4 have only 1
            // and 4 matched, they become rows 1 and 2, while rows 2 and 3 get -1.
            if (wasInOrGroup && !inOrGroup)
            {
                int renumberDiff = 0;
                final Iterator<LogEntry> iter = this.entries.iterator();
                while (iter.hasNext())
                {
                    final LogEntry l = iter.next();
                    if (!filteredIndices.contains(l.getId()))
                    {
                        iter.remove();
                        if (this.renumber)
                        {
                            l.setRowNumber(-1);
                            ++renumberDiff;
                        }
                        continue;
                    }
                    if (this.renumber)
                    {
                        l.setRowNumber(l.getRowNumber() - renumberDiff);
                    }
                }
                filteredIndices = null;
            }
        }
    }

    /**
     * When removeNonMatching is true, non-matching entries are removed now and the set is
     * ignored. Otherwise only matching ids are added to the set. Rows shift as entries go: if row
     * 2 of 4 is removed, rows 3 and 4 become 2 and 3.
     */
    private final void applyFilter(final FilterRule rule, final boolean removeNonMatching, final Set<Integer> filteredEntryIndices) throws ValueException
    {
        // Date rules are checked first, then the field type; any other type is read as a
        // user-defined field by its name.
        EntryValueProvider valueProvider;
        // For a merge, dates come from each source's own parser as absolute dates; other managers
        // use FileDateValueProvider.
        if (rule.dateFilter != null)
        {
            if (this.manager != null && this.manager instanceof MergeManager)
            {
                final MergeManager mgr = (MergeManager) this.manager;
                valueProvider = new AbsoluteDateValueProvider(this, mgr);
            }
            else
            {
                valueProvider = new FileDateValueProvider(this);
            }
        }
        else if (rule.field.getType() == ExportColumn.MESSAGE)
        {
            valueProvider = new EntryMessageGetter(this);
        }
        else if (rule.field.getType() == ExportColumn.MARK)
        {
            valueProvider = new EntryMarkValueProvider(this);
        }
        else if (rule.field.getType() == ExportColumn.TEXT)
        {
            if (rule.pattern != null)
            {
                valueProvider = new EntryPatternValueProvider(this);
            }
            else
            {
                valueProvider = new EntryTextValueProvider(this);
            }
        }
        else if (rule.field.getType() == ExportColumn.LEVEL)
        {
            if (rule.operator == FilterRule.IS_NOT || rule.operator == FilterRule.IS)
            {
                valueProvider = new EntryLevelGetter(this);
            }
            else
            {
                valueProvider = new EntryLevelRankValueProvider(this);
            }
        }
        else if (rule.field.getType() == ExportColumn.EMITTER)
        {
            valueProvider = new EntryEmitterValueProvider(this);
        }
        else if (rule.field.getType() == ExportColumn.DATE)
        {
            valueProvider = new DateValueProvider(this);
        }
        else if (rule.field.getType() == ExportColumn.THREAD)
        {
            valueProvider = new EntryThreadGetter(this);
        }
        else
        {
            final String fieldName = rule.field.getName();
            valueProvider = new UserFieldValueProvider(this, fieldName);
        }
        // Counts the entries removed so far in this pass, and each later entry moves up by that
        // many rows. It grows only when removeNonMatching is true.
        int renumberDiff = 0;
        final Iterator<LogEntry> iterator = this.entries.iterator();
        while (iterator.hasNext())
        {
            final LogEntry l = iterator.next();
            // A ValueException leaves this method at once and reaches filter, which discards the
            // whole run.
            final Object value = valueProvider.getValue(l);
            if (this.renumber)
            {
                // Shifting before the test does no harm to entries removed below, whose row is
                // then set to -1.
                l.setRowNumber(l.getRowNumber() - renumberDiff);
            }
            final Object currentValue = (value != null) ? value : "";
            final boolean accept = rule.accept(currentValue);
            if (accept)
            {
                if (removeNonMatching)
                {
                    continue;
                }
                filteredEntryIndices.add(l.getId());
            }
            else
            {
                if (!removeNonMatching)
                {
                    continue;
                }
                iterator.remove();
                if (!this.renumber)
                {
                    continue;
                }
                l.setRowNumber(-1);
                ++renumberDiff;
            }
        }
    }

    /**
     * Joins rule descriptions in list order, with each later rule's AND or OR before it. No
     * parentheses mark OR groups, so rules A, B (OR) and C (AND) read "A OR B AND C". An empty
     * list gives an empty string.
     */
    public static final String describeFilters(final List<FilterRule> filters)
    {
        final StringBuilder sb = new StringBuilder(50);
        boolean first = true;
        for(final FilterRule rule:filters)
        {
            if (!first)
            {
                sb.append(' ').append(rule.andOperator ? "AND" : "OR").append(' ');
            }
            sb.append(rule.getDescription());
            first = false;
        }
        return sb.toString();
    }

    /**
     * Updates the first saved entry for this user, host and protocol, or adds a new one with the
     * password when none exists.
     */
    public static void storePassword(final String user, final String host, final String protocol, final String pwd)
    {
        final RemoteLogSpec spec = findCredential(user, host, protocol);
        if (spec == null)
        {
            AppSettings.credentials.add(new RemoteLogSpec(user, host, protocol, pwd, null, null));
        }
        else
        {
            spec.setPassword(pwd);
        }
    }

    /**
     * Returns the stored password with a false flag when one exists. When no entry matches, or its
     * password is null, a PasswordDialog asks for it, and the result carries the typed password
     * and isRemembered(). This method does not store it.
     */
    public static FlaggedLogSpec getPassword(final String user, final String host, final String protocol)
    {
        final RemoteLogSpec spec = findCredential(user, host, protocol);
        String pwd = null;
        if (spec != null)
        {
            pwd = spec.getPassword();
        }
        if (pwd == null)
        {
            final PasswordDialog dialog = new PasswordDialog(user, host, protocol, "password");
            return new FlaggedLogSpec(user, host, protocol,
                    dialog.showAndGetPassword(), null, dialog.isRemembered());
        }
        return new FlaggedLogSpec(user, host, protocol, pwd, null, false);
    }

    /**
     * Compares all three keys with StringUtils.equalsNullSafe. The first match in list order wins,
     * and null means no match.
     */
    public static RemoteLogSpec findCredential(final String user, final String host, final String protocol)
    {
        for(final RemoteLogSpec spec :AppSettings.credentials)
        {
            if (StringUtils.equalsNullSafe(user, spec.getUser())
                    && StringUtils.equalsNullSafe(host, spec.getHost())
                    && StringUtils.equalsNullSafe(protocol, spec.getProtocol()))
            {
                return spec;
            }
        }
        return null;
    }

}
