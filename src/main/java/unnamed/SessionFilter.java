package unnamed;

/**
 * Filter kept by the main window for the whole session. None is set in this version.
 */
public final class SessionFilter {
}
