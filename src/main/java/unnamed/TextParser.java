package unnamed;

import java.util.Locale;

/**
 * A parser given by the name of its Java class.
 */
public final class TextParser extends BaseItem {

    public TextParser(String className, Locale locale) {
        this.text = className;
        this.locale = locale;
    }

    @Override
    public int getType() {
        return 0;
    }

    public String getClassName() {
        return text;
    }
}
