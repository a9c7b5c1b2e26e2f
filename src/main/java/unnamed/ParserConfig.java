package unnamed;

import com.tortaria.logmx.ParserTextUtils;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.ErrorDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pairs a parser with its enabled flag and converts it to and from the one-line text form read by
 * parse.
 */
public final class ParserConfig {
	
	public BaseItem parser = null;
	public boolean modified = false;
	public boolean enabled = false;
	public LogFileParser logFileParser = null;
	
	/**
	 * Groups: 1 is the enabled flag (0 or 1), 2 the type (0 to 2), 3 an optional name after '-', 4
	 * the pattern text, 5 optional encoded items after "///", 6 an optional encoded locale after
	 * "---".
	 */
	private static final Pattern PATTERN =
		Pattern.compile("^([0-1])//([0-2])(?:-(.*?))?//(.*?)(?:///(.*?))?(?:---(.*?))?$");
	
	/**
	 * Shared by every parse in the process, so untitled names keep counting up: Untitled1,
	 * Untitled2 and so on.
	 */
	private static int untitledCounter = 0;
	
	
	public ParserConfig(BaseItem parser) {
		this (parser, true);
	}
	
	private ParserConfig(BaseItem parser, boolean enabled) {
		this.parser = parser;
		
		this.enabled = enabled;
	}
	
	/**
	 * Example: an enabled type 0 parser named A with text X gives "1//0-A//X---" followed by the
	 * encoded locale. Types 1 and 2 add "///" and their encoded items before the locale.
	 */
	public final String toString() {
		String config = "";
		final int t = parser.getType();
		if (t == 2 || t == 1) {
			// Parser is a log4j pattern parser, for which we have to provide an extra field,
			// which holds its encoded items
			NamedItemList pattern;
			// Types 1 and 2 both store a NamedItemList. Type 1 holds it inside a SimpleParser.
			if (t == 2) {
				pattern = (NamedItemList)parser;
			}else{ // type 1
				pattern = ((SimpleParser)parser).getItemList(); 
			}
			config += "///" + ParserTextUtils.encodeItems(pattern.getItems());
		}
		
		// Add locale setting
		config += "---" + ParserTextUtils.encodeLocale( parser.getLocale());
		
		final String enabled = this.enabled ? "1" : "0";
		config = enabled + "//" + parser.getType() + "-" + parser.getName() + "//" + parser.getText() + config;
		return config;
	}
	
	/**
	 * Build a Parser / Analyzer configuration set from given string
	 * @param config text configuration
	 * @return a new Parser / Analyzer configuration set build from text configuration
	 */
	public static ParserConfig parse (String config) {
		final Matcher m = PATTERN.matcher(config);
		
		// Text not in this form is kept whole as the text of a new enabled TextParser, with the
		// default locale and an untitled name.
		if ( !m.matches()) { // Invalid pattern
			// Try to transform it in valid input so that it can be accepted as new pattern
			// and return that instead
			final TextParser ret = new TextParser( config, Locale.getDefault()); // Parser created
			ret.setName( nextUntitledName());
			return new ParserConfig(ret, true); // default to ON (= enabled, used for parsing)
		}
		
		// Get parser type
		final int ptype = Integer.parseInt( m.group(2), 10);
		
		final Locale locale = ParserTextUtils.parseLocale(m.group(6));
		BaseItem parser;
		switch (ptype) {
		case 0: // Text parser
			parser = new TextParser(m.group(4), locale); break;
			
		case 1: // Simple Parser
			try {
				throw new EvaluationException();
			}catch (Throwable e) {
				ErrorDialogs.showMessage("Trying to create a Simple Parser from preferences file,\n"
						+ "which is not available in this Evaluation Version\n(this parser will be ignored)", null);
			}
			// Type 1 entries are never rebuilt. A message is shown and null is returned, so
			// callers must handle null.
			return null;
			
		case 2: // Log4j pattern parser
		{
			final String patternText = m.group(4);
			final String itemsText = m.group(5);
			final List<ListItem> fields = new ArrayList<ListItem>();
			if (itemsText != null) {
				for (String itemText : ParserTextUtils.splitItems(itemsText)) {
					final Log4jPatternField field = Log4jPatternField.parse(itemText);
					if (field == null) { // Unknown item: settings from an older version
						ErrorDialogs.showWarning("Log4j pattern parser \"" + patternText
								+ "\"\ncomes from an older version of LogMX, "
								+ "please check its new settings in 'Tools' > 'Options' > 'Parsers'.",
								MainWindow.getInstance());
						// Stops at the first item that cannot be decoded. Fields read before it
						// are kept.
						break;
					}
					fields.add(field);
				}
			}
			parser = new NamedItemList(patternText, fields, true, locale);
			break;
		}
			
		default:
			ErrorDialogs.showError("Invalid parser type [" + ptype + "]", MainWindow.getInstance());
			return null;
		}
		
		// Set name attribute
		parser.setName( m.group(3) == null ? nextUntitledName() : m.group(3));
		
		// Enabled status flag
		final boolean enabled = "1".equals( m.group( 1));

		return new ParserConfig(parser, enabled);
	}

	/**
	 * Copies the parser when one is present. modified and logFileParser are not copied and start
	 * as false and null.
	 */
	public final Object clone() {
		final BaseItem copy = this.parser == null ? null : (BaseItem)parser.clone();
		
		return new ParserConfig(copy, enabled);
	}
	
	public final BaseItem getParser() { return parser; }
	public final boolean isEnabled() { return enabled; }
	
	
	private static final String nextUntitledName() {
		++untitledCounter;
		return "Untitled" + untitledCounter;
	}
}
