package unnamed;

import java.util.LinkedList;

/**
 * The triggers of the alerts last confirmed in the alert editor, newest first.
 */
final class TriggerHistory {

    private static final int SIZE = 10;
    private static final LinkedList<AlertTrigger> triggers = new LinkedList<AlertTrigger>();

    private TriggerHistory() {
    }

    static synchronized void remember(AlertTrigger trigger) {
        triggers.remove(trigger);
        triggers.addFirst(trigger);
        if (triggers.size() > SIZE) {
            triggers.removeLast();
        }
    }
}
