package unnamed;

import java.util.Locale;

/**
 * Description of a parser, as configured by the user: a name, a text (Java class name or
 * pattern) and a locale. Type 0 is a Java parser class, 1 a simple parser, 2 a Log4j pattern.
 */
public abstract class BaseItem implements Cloneable {

    private String name = null;
    protected String text = null;
    protected Locale locale = Locale.getDefault();
    private ParserOptions options = null;

    public abstract int getType();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return getName();
    }

    public String getText() {
        return text;
    }

    public Locale getLocale() {
        return locale;
    }

    public ParserOptions getOptions() {
        return options;
    }

    public void setOptions(ParserOptions options) {
        this.options = options;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
