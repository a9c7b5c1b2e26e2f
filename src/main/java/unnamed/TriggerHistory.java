package unnamed;

/**
 * Told the trigger of each alert confirmed in the alert editor; nothing reads them, so none is kept.
 */
final class TriggerHistory {

    private TriggerHistory() {
    }

    static void remember(AlertTrigger trigger) {
    }
}
