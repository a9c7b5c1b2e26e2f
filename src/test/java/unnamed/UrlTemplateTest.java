/*
 * Matches URLs against templates with {name} placeholders and bracketed optional parts, filling a
 * URL's parameters, then builds URLs back from those values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;

import org.junit.Test;

public class UrlTemplateTest {

    /**
     * Port is the only integer parameter and carries 2222, which the second test treats as its
     * default.
     */
    private static LogURL url() {
        return new LogURL(new LogURLParameter("host", LogURLParameterType.STRING, false, null),
            new LogURLParameter("port", LogURLParameterType.INTEGER, true, 2222),
            new LogURLParameter("path", LogURLParameterType.STRING, false, null));
    }

    @Test
    public void matchSkipsAParameterTheUrlDoesNotDefine() {
        LogURL url = url();
        // {user} has no parameter here, so its text bob is matched but stored nowhere.
        assertTrue(UrlTemplate.matchUrl(url, "scp://{user}@{host}[:{port}]/{path}", "scp://bob@h:2222/logs/a.log"));
        assertEquals("h", url.getValue("host"));
        assertEquals(2222, url.getValue("port"));
        assertEquals("logs/a.log", url.getValue("path"));
    }

    @Test
    public void resolveDropsDefaultAndUndefinedOptionalPartsAndEmptiesUnsetValues() {
        LogURL url = url();
        UrlTemplate.matchUrl(url, "scp://{host}[:{port}]/{path}", "scp://h:2222/logs/a.log");
        // Port equals 2222, so [:{port}] is dropped; [{user}@] goes because user is undefined.
        assertEquals("scp://h/logs/a.log", UrlTemplate.resolveTemplate("scp://[{user}@]{host}[:{port}]/{path}", url));
        url.getParameter("path").setValue(null);
        // A null value resolves to empty text, leaving the trailing slash.
        assertEquals("scp://h/", UrlTemplate.resolveTemplate("scp://{host}/{path}", url));
    }
}
