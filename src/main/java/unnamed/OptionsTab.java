package unnamed;

import javax.swing.JPanel;

/**
 * A page of the options dialog. It is built by buildUi, works on copies of the settings, and
 * writes them to AppSettings in apply, when the dialog is confirmed.
 */
public abstract class OptionsTab extends JPanel {

    protected final OptionsDialog owner;
    /** Set when the page's settings were changed: only changed pages are written on OK. */
    protected boolean modified = false;

    protected OptionsTab(OptionsDialog owner) {
        this.owner = owner;
    }

    public abstract void buildUi();

    /** Texts depending on the state of the other pages; none by default. */
    public void updateTexts() {
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** Writes the page's settings to AppSettings. */
    public abstract void apply();
}
