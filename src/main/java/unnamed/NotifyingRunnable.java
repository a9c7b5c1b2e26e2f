package unnamed;

final class NotifyingRunnable implements Runnable {

    /**
     * Monitor of the last task that ended, so that a late waiter does not wait for ever; the
     * process has a single one, the token LogMXApp hands to the loader and to AlertChecker.
     */
    private static Object doneMonitor = null;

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
                    doneMonitor = loadMonitor;
                    loadMonitor.notifyAll();
                }
            }
        }
    }

    /** Whether the task of that monitor has ended; call it holding the monitor. */
    static boolean isDone(Object loadMonitor) {
        return doneMonitor == loadMonitor;
    }
}
