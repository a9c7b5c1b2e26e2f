package unnamed;

/**
 * Highlighted texts of a tab. Nothing highlights texts in this version.
 */
public final class HighlightSet {
}
