package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tortaria.logmx.ParserTextUtils;

/**
 * Settings for connecting through an Internet proxy.
 */
public final class ProxySettings {
	/**
	 * Designates if the Internet proxy will be used.
	 */
	private boolean enabled = false;

	/**
	 * Host of the proxy, like 203.0.113.4 or proxy.example
	 */
	private String host = null;

	/**
	 * Port number of the proxy
	 */
	private int port = -1;

	/**
	 * Designates if the Internet proxy needs authentication.
	 */
	private boolean useAuth = false;

	/**
	 * Username to use for authenticating to the proxy server, only if "useAuth" is true this property will effectively be used
	 */
	private String username = null;

	/**
	 * Password to use for authenticating to the proxy server, only if "useAuth" is true, this property will effectively be used
	 */
	private String password = null;

	/**
	 * Flag that controls if plain hosts (like "localhost", "my-server-1", etc) will bypass the proxy or not, default is set to true.
	 */
	private boolean bypassPlainHosts = true;

	/**
	 * Specific hosts that will not go through the Internet Proxy (i.e. host.example, 203.0.113.4, my-server.*, etc.);
	 * entries may contain "*" wildcards.
	 */
	private List<String> bypassHosts = new ArrayList<>();

	/**
	 * Regular expression used for parsing
	 */
	private static final Pattern SETTINGS_PATTERN = Pattern
			.compile("(true|false),(.*):(-?\\d*)/(true|false),(.*)\\[(.*)\\](?:,(true|false),(.*))?");

	/**
	 * Creates an empty ProxySettings object, with default values.
	 */
	public ProxySettings() {
	}

	/**
	 * Creates a ProxySettings object with the given values.
	 * 
	 * @param enabled
	 *            designates if the Internet proxy will be used
	 * @param host
	 *            host of the proxy, like 203.0.113.4 or proxy.example
	 * @param port
	 *            port number that the Internet proxy is using
	 * @param useAuth
	 *            designates if authentication will be needed
	 * @param username
	 *            username to use for authenticating to the proxy
	 * @param password
	 *            password to use for authenticating to the proxy
	 * @param bypassPlainHosts
	 *            flag that controls if plain hosts (like "localhost", "my-server-1", etc) will bypass the proxy or not
	 * @param bypassHosts
	 *            specific hosts that will not go through the Internet Proxy (i.e. host.example, 203.0.113.4)
	 */
	public ProxySettings(final boolean enabled, final String host, final int port, final boolean useAuth, final String username,
			final String password, final boolean bypassPlainHosts, final List<String> bypassHosts) {
		this.enabled = enabled;
		this.host = host;
		this.port = port;
		this.useAuth = useAuth;
		this.username = username;
		this.password = password;
		this.bypassPlainHosts = bypassPlainHosts;
		this.bypassHosts = bypassHosts;
	}

	/**
	 * Produces a String representation of this object that can be read back with the {@link #parse(String)} method.
	 */
	@Override
	public final String toString() {
		return String.format("%s,%s:%s/%s,%s[%s],%s,%s", this.enabled, this.host, this.port, this.useAuth, this.username, this.password,
				this.bypassPlainHosts, ParserTextUtils.join(this.bypassHosts));
	}

	/**
	 * Parses a String to create an instance of ProxySettings, saved with {@link #toString()}.
	 * 
	 * @param str
	 *            the String to parse, saved with {@link #toString()} previously
	 * @return the ProxySettings, or null if the input parameter cannot be parsed
	 */
	public static ProxySettings parse(final String str) {
		if (str == null) {
			return null;
		}

		final Matcher m = SETTINGS_PATTERN.matcher(str);

		if (!m.matches()) {
			return null;
		}

		final boolean enabled = Boolean.valueOf(m.group(1)).booleanValue();
		final boolean useAuth = Boolean.valueOf(m.group(4)).booleanValue();
		final int port = Integer.parseInt(m.group(3));
		final boolean bypassPlainHosts = (m.group(7) == null) || Boolean.valueOf(m.group(7)).booleanValue();
		final List<String> bypassHosts = ParserTextUtils.split(m.group(8));

		final ProxySettings newObj = new ProxySettings(enabled, m.group(2), port, useAuth, m.group(5), m.group(6), bypassPlainHosts,
				bypassHosts);

		return newObj;
	}

	@Override
	public final Object clone() {
		final ProxySettings newObj = new ProxySettings(this.enabled, this.host, this.port, this.useAuth, this.username, this.password,
				this.bypassPlainHosts, (this.bypassHosts == null) ? null : new ArrayList<String>(this.bypassHosts));

		return newObj;
	}

	public final String getHost() {
		return this.host;
	}

	public final void setHost(final String host) {
		this.host = host;
	}

	public final String getUsername() {
		return this.username;
	}

	public final void setUsername(final String username) {
		this.username = username;
	}

	public final String getPassword() {
		return this.password;
	}

	public final void setPassword(final String password) {
		this.password = password;
	}

	public final int getPort() {
		return this.port;
	}

	public final void setPort(final int port) {
		this.port = port;
	}

	public final boolean isAuthRequired() {
		return this.useAuth;
	}

	public final void setAuthRequired(final boolean useAuth) {
		this.useAuth = useAuth;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isBypassPlainHosts() {
		return this.bypassPlainHosts;
	}

	public final void setBypassPlainHosts(final boolean bypassPlainHosts) {
		this.bypassPlainHosts = bypassPlainHosts;
	}

	public final List<String> getBypassHosts() {
		return this.bypassHosts;
	}

	public final void setBypassHosts(final List<String> bypassHosts) {
		this.bypassHosts = bypassHosts;
	}
}
