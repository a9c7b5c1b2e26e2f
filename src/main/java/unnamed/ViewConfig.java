package unnamed;

/**
 * How a tab shows its file: whether the view follows the new entries at its end.
 */
public final class ViewConfig {

    public boolean followTail = true;
}
