package unnamed;

/**
 * Priority of watching a file for changes.
 */
public enum WatchPriority {
    LOW,
    MEDIUM,
    HIGH;
}
