package unnamed;

final class NotifyingRunnable implements Runnable {

    private Runnable run;
    private Object loadMonitor;

    NotifyingRunnable(MainWindow owner, Runnable run, Object loadMonitor) {
        this.run = run;
        this.loadMonitor = loadMonitor;
    }

    @Override
    public final void run() {
        run.run();

        // Waiters are woken only after the wrapped task returns. If it throws, no notification is
        // sent.
        if (loadMonitor != null) {
            synchronized (loadMonitor) {
                loadMonitor.notifyAll();
            }
        }
    }
}
