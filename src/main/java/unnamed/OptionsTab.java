package unnamed;

import javax.swing.JPanel;

/**
 * A page of the options dialog. It is built by buildUi, works on copies of the settings, and
 * writes them to AppSettings in apply, when the dialog is confirmed.
 */
public abstract class OptionsTab extends JPanel {

    protected final OptionsDialog owner;

    protected OptionsTab(OptionsDialog owner) {
        this.owner = owner;
    }

    public abstract void buildUi();

    /** Texts depending on the state of the other pages. */
    public abstract void updateTexts();

    public abstract boolean isModified();

    public abstract void setModified(boolean modified);

    /** Writes the page's settings to AppSettings. */
    public abstract void apply();
}
