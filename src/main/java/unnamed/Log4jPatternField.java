package unnamed;

/**
 * A conversion of a Log4j pattern, such as "p" or "X{user}", and the name of the entry field it
 * fills. Its stored form is "conversion=name".
 */
public final class Log4jPatternField extends ListItem {

    /** Conversion characters the Log4j pattern parser reads. */
    private static final String CONVERSIONS = "cCdFlLmMnprtxX";

    public final String conversion;
    public String fieldName;

    public Log4jPatternField(String conversion, String fieldName) {
        this.conversion = conversion;
        this.fieldName = fieldName;
    }

    /**
     * The field of a stored form, or null for a conversion this version doesn't know.
     */
    public static Log4jPatternField parse(String text) {
        int pos = text.indexOf('=');
        if (pos < 1 || CONVERSIONS.indexOf(text.charAt(0)) < 0) {
            return null;
        }
        return new Log4jPatternField(text.substring(0, pos), text.substring(pos + 1));
    }

    /** Name of the user field of a conversion when none is given: its option, else the conversion. */
    public static String defaultName(String conversion) {
        int brace = conversion.indexOf('{');
        return brace < 0 ? conversion : conversion.substring(brace + 1, conversion.length() - 1);
    }

    @Override
    public String toString() {
        return conversion + "=" + fieldName;
    }
}
