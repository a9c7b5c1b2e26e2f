package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects a time shift of the correlation dialog on focus so that typing replaces it, and checks
 * it when the focus leaves. The subclasses do the same for the maximum time and group size.
 */
class ShiftFocusListener extends FocusAdapter {

    private final NumberField field;

    ShiftFocusListener(CorrelateDialog dialog, NumberField field) {
        this.field = field;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        field.selectAll();
    }

    @Override
    public final void focusLost(FocusEvent e) {
        field.commitValue();
    }
}
