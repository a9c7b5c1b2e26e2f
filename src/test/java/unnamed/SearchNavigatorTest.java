/*
 * Checks that searching one entry's message for empty text yields no match.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.business.LogEntry;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SearchNavigatorTest {

    /**
     * A search that never ends on empty text fails here after ten seconds instead of blocking the
     * run.
     */
    @Test(timeout = 10000)
    public void emptyTextMatchesNothing() throws Exception {
        LogEntry entry = new LogEntry();
        entry.setMessage("started");
        List<SearchTarget> fields = Collections.<SearchTarget>singletonList(ExportColumns.MESSAGE);
        assertTrue(new SearchNavigator("", Collections.singletonList(entry), fields, false, true, false).getMatches().isEmpty());
    }
}
