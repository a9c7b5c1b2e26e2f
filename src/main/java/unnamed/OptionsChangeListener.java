package unnamed;

/**
 * Told when options of a panel of the options dialog change.
 */
public interface OptionsChangeListener {

    void optionsChanged();
}
