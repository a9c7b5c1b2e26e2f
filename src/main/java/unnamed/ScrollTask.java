/*
 * Holds a tab and a scroll position and, when run from any thread, queues a ScrollRunnable on the
 * Swing event thread to apply them.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class ScrollTask implements Runnable {

    final LogTab file;
    final int position;

    ScrollTask(MainWindow owner, LogTab file, int position) {
        this.file = file;
        this.position = position;
    }

    @Override
    public final void run() {
        SwingUtilities.invokeLater(new ScrollRunnable(this));
    }
}
