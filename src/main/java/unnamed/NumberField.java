package unnamed;

import javax.swing.JTextField;

import com.tortaria.logmx.util.StringUtils;

/**
 * Text field of an integer. A typed text that is not an integer allowed here gives back the last
 * valid value.
 */
@SuppressWarnings("serial")
public final class NumberField extends JTextField {

    private final boolean allowNegative;
    /** Last valid value. */
    private int value;

    /**
     * The four flags and the last argument are not used by this field: every caller passes
     * {@code true, false, true, false, null}.
     *
     * @param allowNegative true if a value below 0 is valid
     */
    public NumberField(int value, int columns, boolean allowNegative, boolean flag1, boolean flag2,
            boolean flag3, boolean flag4, Object unused) {
        super(String.valueOf(value), columns);
        this.allowNegative = allowNegative;
        this.value = value;
    }

    /**
     * The typed value, if valid, else the last valid value; the field then shows it.
     */
    public int getValue() {
        commitValue();
        return value;
    }

    /**
     * Keeps the typed value if it is valid, else beeps and shows the last valid value again.
     */
    void commitValue() {
        try {
            value = parseText();
        } catch (ValueException e) {
            StringUtils.beep();
        }
        setText(String.valueOf(value));
    }

    private int parseText() throws ValueException {
        try {
            int v = Integer.parseInt(getText().trim());
            if (v < 0 && !allowNegative) {
                throw new ValueException();
            }
            return v;
        } catch (NumberFormatException e) {
            throw new ValueException();
        }
    }
}
