/*
 * Shows a loading message, then polls the shared load progress every 100 ms under progressLock and
 * copies its percent into the progress bar. It stops when the progress stops running or the thread
 * is interrupted.
 */
package unnamed;

final class ProgressThread extends Thread {

    private MainWindow owner;
    private String fileName;

    ProgressThread(MainWindow owner, String name, String fileName) {
        super(name);

        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        owner.statusLabel.setText("Loading file " + fileName + "...");

        while (true) {
            synchronized (MainWindow.progressLock) {
                if (owner.loadProgress.isRunning()) {
                    owner.progressBar.setValue(owner.loadProgress.getPercent());
                } else {
                    break;
                }
            }

            try {
                // The pause happens outside the lock, so other holders of progressLock are not
                // blocked between polls.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
