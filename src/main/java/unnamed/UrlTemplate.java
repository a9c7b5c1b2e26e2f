package unnamed;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.business.LogURLParameter;
import com.tortaria.logmx.business.LogURLParameterType;
import com.tortaria.logmx.util.StringReplacer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class of actions defined by a template, with helpers to match and build URLs from templates
 * containing {parameter} and [optional] parts.
 */
public abstract class UrlTemplate {
	/**
	 * Template of this action
	 */
	public String template = null;

	/**
	 * Designates if playing was stopped by the user
	 */
	protected boolean stopped = false;

	/**
	 * Constructs an empty URL template
	 */
	public UrlTemplate() {
	}

	/**
	 * Constructs a new URL template. Its actions are not executed at this point
	 * @param template the user-defined string that is associated to this action
	 */
	public UrlTemplate(final String template) {
		this.template = template;
	}

	/**
	 * Executes this action based on the current template
	 * @throws Exception if the action fails
	 */
	public abstract void play() throws Exception;

	/**
	 * Stops things that are currently playing/running in the current action
	 */
	public abstract void stop();

	// Escapes reserved characters used in regexp
	private static String encodeEscapes(final String str) {
		final Hashtable<String, String> escapes = new Hashtable<>(4);
		escapes.put("\\\\\\{", "PARAM_BEGIN_REPL");
		escapes.put("\\\\\\}", "PARAM_END_REPL");
		escapes.put("\\\\\\[", "OPTIONAL_BEGIN_REPL");
		escapes.put("\\\\\\]", "OPTIONAL_END_REPL");
		final StringReplacer r = new StringReplacer(escapes, true);

		return r.replace(str);
	}

	// Unescapes reserved characters used in regexp
	private static String decodeEscapes(final String str) {
		final Hashtable<String, String> escapes = new Hashtable<>(4);
		escapes.put("PARAM_BEGIN_REPL", "\\{");
		escapes.put("PARAM_END_REPL", "\\}");
		escapes.put("OPTIONAL_BEGIN_REPL", "\\[");
		escapes.put("OPTIONAL_END_REPL", "\\]");
		final StringReplacer r = new StringReplacer(escapes, false);

		return r.replace(str);
	}

	/**
	 * Matches a URL against a template and stores the values found for the template's parameters in the given {@link LogURL}.
	 * @param url the URL whose parameters are used for the matching; this object will have its parameters modified
	 * @param template the template to match against
	 * @param urlStr the real URL to test against
	 * @return true if the URL matches the pattern, false otherwise
	 */
	public static boolean matchUrl(final LogURL url, final String template, final String urlStr) {
		boolean result;
		final String customTemplate = encodeEscapes(template);

		// Prepare the regexp pattern
		final StringBuilder pattern = new StringBuilder(2 * customTemplate.length());
		pattern.append("^");

		// Find parameters to substitute
		final List<String> params = new ArrayList<>(); // Parameter names, in order of occurrence
		int index = 0;
		int start = 0;
		int lastEnd = 0;
		final Pattern p = Pattern.compile("\\[.*?\\]"); // Optional part

		for (Matcher m = p.matcher(customTemplate); m.find(index);) {
			start = lastEnd;
			final int optionalStart = m.start();
			// Append substring before optional part
			appendPattern(customTemplate.substring(start, optionalStart), pattern, params, url);
			index = lastEnd = m.end();

			// Append optional part
			final String paramDef = customTemplate.substring(optionalStart + 1, lastEnd - 1);
			pattern.append("(?:");
			appendPattern(paramDef, pattern, params, url);
			pattern.append(")?");
		}

		// Append last substring
		if (lastEnd < customTemplate.length()) {
			appendPattern(customTemplate.substring(lastEnd), pattern, params, url);
		}

		pattern.append("$");

		// Test template against the given url
		final String strPattern = pattern.toString();
		final String patternStr = decodeEscapes(strPattern);
		final Pattern regexPattern = Pattern.compile(patternStr);
		final Matcher matcher = regexPattern.matcher(urlStr);

		if (matcher.matches()) {
			result = true;

			// Set parameter values
			for (int i = 1; i <= matcher.groupCount(); i++) {
				final String name = params.get(i - 1);
				final String value = matcher.group(i);
				final LogURLParameter currentParam = url.getParameter(name);

				if (value != null && currentParam != null) {
					if (currentParam.getType() == LogURLParameterType.INTEGER) {
						try {
							currentParam.setValue(Integer.parseInt(value, 10));
						} catch (NumberFormatException ex) {
							currentParam.setValue(0);
						}
					} else if (currentParam.getType() == LogURLParameterType.BOOLEAN) {
						currentParam.setValue(Boolean.parseBoolean(value));
					} else {
						currentParam.setValue(value);
					}
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	private static void appendPattern(final String str, final StringBuilder pattern, final List<String> params, final LogURL templUrl) {
		// Substitute parameters and add sections to the pattern
		int start = 0;
		int lastEnd = 0;
		int subsIndex = 0;
		final Pattern p = Pattern.compile("\\{.+?\\}"); // Parameter presence

		for (Matcher m = p.matcher(str); m.find(subsIndex);) {
			start = lastEnd;
			final int paramStart = m.start();
			subsIndex = lastEnd = m.end();

			// Add parameter to list
			final String paramName = str.substring(paramStart + 1, lastEnd - 1);
			params.add(paramName);

			// Add characters that occur before the parameter
			if (start != paramStart) {
				pattern.append("\\Q").append(str.substring(start, paramStart)).append("\\E");
			}

			// Add substitution text
			final LogURLParameter tmp = templUrl.getParameter(paramName);

			if (tmp != null && tmp.getType() == LogURLParameterType.INTEGER) {
				pattern.append("(\\d*?)");
			} else {
				pattern.append("(.*?)"); // Non-greedy match
			}
		}

		// Append text at end
		if (lastEnd < str.length()) {
			pattern.append("\\Q").append(str.substring(lastEnd)).append("\\E");
		}
	}

	/**
	 * Provides a URL from a template and a {@link LogURL} object.
	 * @param template the template
	 * @param url the {@link LogURL} object that has all parameter values set up appropriately
	 * @return String containing the URL
	 */
	public static String resolveTemplate(final String template, final LogURL url) {
		String customTemplate = encodeEscapes(template);

		// Remove all missing optional parameters (substitute them with empty string)
		for (Matcher m = Pattern.compile("\\[.*?\\]").matcher(customTemplate); m.find(0); m = Pattern.compile("\\[.*?\\]").matcher(customTemplate)) {
			final int openIndex = m.start();
			final int closeIndex = m.end();
			// Check substitution
			final String aux = customTemplate.substring(openIndex + 1, closeIndex - 1);

			if (substituteParams(url, aux, true) == null) {
				// Substitute with blank string
				customTemplate = customTemplate.substring(0, openIndex) + customTemplate.substring(closeIndex);
			} else {
				// Remove opening and closing
				customTemplate = customTemplate.substring(0, openIndex) + aux + customTemplate.substring(closeIndex);
			}
		}

		// Substitute the remaining parameters
		return decodeEscapes(substituteParams(url, customTemplate, false));
	}

	// Substitutes params into the string str. If strict is true, nothing is substituted and null is returned when a param is
	// missing, has no value, or when the first param is optional and still has its default value
	private static String substituteParams(final LogURL url, String str, final boolean strict) {
		// Search for parameters in string
		int index = 0;
		String result = str;
		final Pattern p = Pattern.compile("\\{.+?\\}"); // Parameter presence
		final List<String> params = new ArrayList<String>();

		for (Matcher m = p.matcher(result); m.find(index);) {
			index = m.end();
			params.add(result.substring(m.start() + 1, index - 1));
		}

		if (strict) {
			if (params.isEmpty()) {
				return null;
			} else {
				final LogURLParameter aux = url.getParameter(params.get(0));

				if (aux == null || (aux.isOptional() && Objects.equals(aux.getValue(), aux.getDefaultValue()))) {
					return null;
				}
			}
		}

		for (final Iterator<String> it = params.iterator(); it.hasNext();) {
			final String paramName = it.next();
			final LogURLParameter param = url.getParameter(paramName);

			if (param == null) {
				if (strict) {
					return null;
				}
			} else {
				final Object value = param.getValue();

				if (strict && value == null) {
					return null;
				}

				if (!strict) {
					result = result.replaceAll("\\Q{" + paramName + "}\\E", Matcher.quoteReplacement(value == null ? "" : value.toString()));
				}
			}
		}

		return result;
	}
}
