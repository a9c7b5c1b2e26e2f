package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Handles logic for determining if a host should use the web proxy or not.
 */
public abstract class ProxyBypass {
	/**
	 * Matches a plain host name without any dot, like "localhost" or "my-nas".
	 */
	private static final Pattern plainHostPattern = Pattern.compile("^[^\\.]+$");

	/**
	 * Decides if the given host has to be reached through the web proxy.
	 * 
	 * @param host the host name
	 * @param p the proxy settings to use
	 * @return {@code false} if the proxy is disabled, the host is null or the host matches a bypass rule,
	 *         {@code true} otherwise
	 */
	public static final boolean shouldUseProxy(final String host, final ProxySettings p) {
		if (!p.isEnabled() || host == null) {
			return false;
		} else if (p.isBypassPlainHosts() && plainHostPattern.matcher(host).matches()) {
			// TLD is missing
			return false;
		} else if (p.getBypassHosts() != null) {
			// Check specific rules
			final String trimmedHost = host.trim();

			for (String currentValue : p.getBypassHosts()) {
				if ((currentValue == null)) {
					continue;
				}
				currentValue = currentValue.trim();

				// Handle the simple rule
				if (currentValue.equalsIgnoreCase(trimmedHost)) {
					return false;
				} else if (currentValue.contains("*")) {
					// Handle regexp pattern "*" => converted to ".*"
					Pattern pattern = null;

					try {
						/*
						 * We have to use "\\Q" and "\\E" for every string chunk that is going to be converted
						 * to a regexp pattern because "Pattern.quote()" just makes the entire string
						 * "quoted" for regexp, and in our case the "*" characters must stay outside
						 * of the '\Q' and '\E' markers.
						 */
						String tmpPattern = "";
						final String[] pieces = currentValue.split("\\*");

						for (int i = 0; i < pieces.length; i++) {
							if (!"".equals(pieces[i])) {
								tmpPattern += "\\Q" + pieces[i] + "\\E";
							}

							if ((i < pieces.length - 1) || currentValue.endsWith("*")) {
								tmpPattern += ".*";
							}
						}

						pattern = Pattern.compile("^" + tmpPattern + "$", Pattern.CASE_INSENSITIVE);
					} catch (PatternSyntaxException ex) {
						// Invalid regexp pattern, ignore it
						continue;
					}

					if (pattern.matcher(trimmedHost).matches()) {
						return false;
					}
				}
			}

			return true;
		} else {
			return true;
		}
	}

	/**
	 * Returns a ProxySettings object with default values.
	 */
	public static final ProxySettings defaultSettings() {
		final List<String> hostsBypassList = new ArrayList<String>(2);

		hostsBypassList.add("127.0.0.1");
		hostsBypassList.add("localhost");

		return new ProxySettings(false, "", 0, false, "", "", true, hostsBypassList);
	}
}
