package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

final class NotifyingRunnable implements Runnable {

    /** Monitors whose task has ended, so that a late waiter does not wait for ever. */
    private static final Set<Object> done = Collections.synchronizedSet(
        Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    private Runnable run;
    private Object loadMonitor;

    NotifyingRunnable(MainWindow owner, Runnable run, Object loadMonitor) {
        this.run = run;
        this.loadMonitor = loadMonitor;
    }

    @Override
    public final void run() {
        try {
            run.run();
        } finally {
            // Waiters are woken once the wrapped task has ended, even if it threw.
            if (loadMonitor != null) {
                synchronized (loadMonitor) {
                    done.add(loadMonitor);
                    loadMonitor.notifyAll();
                }
            }
        }
    }

    /** Whether the task of that monitor has ended; call it holding the monitor. */
    static boolean isDone(Object loadMonitor) {
        return done.contains(loadMonitor);
    }
}
