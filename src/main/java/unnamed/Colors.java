package unnamed;

import java.awt.Color;

/**
 * Colours of the main window.
 */
public final class Colors {

    public static final Color dividerColor = new Color(160, 170, 185);

    private Colors() {
    }
}
