/*
 * Checks that bypass rules, a plain host name and a wildcard domain, match whatever the case of
 * the host or the rule.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ProxyBypassTest {

    private static ProxySettings settings(String... bypass) {
        return new ProxySettings(true, "proxy", 3128, false, "", "", false, Arrays.asList(bypass));
    }

    @Test
    public void bypassRulesIgnoreCase() {
        ProxySettings p = settings("MyServer", "*.Example.org");
        assertFalse(ProxyBypass.shouldUseProxy("MyServer", p));
        assertFalse(ProxyBypass.shouldUseProxy("myserver", p));
        assertFalse(ProxyBypass.shouldUseProxy("logs.example.ORG", p));
        // A host that matches no rule still goes through the proxy.
        assertTrue(ProxyBypass.shouldUseProxy("other.net", p));
    }
}
