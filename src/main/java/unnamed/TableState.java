package unnamed;

/**
 * Column layout of the table of a tab. Nothing stores one in this version.
 */
public final class TableState {
}
