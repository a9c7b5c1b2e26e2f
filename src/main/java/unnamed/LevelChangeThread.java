/*
 * Applies a new set of visible levels to the current tab and refreshes its view. It holds
 * MainWindow.stateLock for the whole change and disables the entry list under a wait cursor
 * meanwhile.
 */
package unnamed;

final class LevelChangeThread extends Thread {

    private boolean[] levels;
    private LevelChangeListener listener;

    LevelChangeThread(LevelChangeListener listener, String name, boolean[] levels) {
        super(name);

        this.listener = listener;
        this.levels = levels;
    }

    @Override
    public final void run() {

        synchronized (MainWindow.stateLock) {

            try {
                listener.window.entryList.setEnabled(false);
                listener.window.setCursor(Cursors.WAIT_CURSOR);

                listener.window.currentTab.visibleLevels = levels;

                listener.window.refreshView(
                        listener.window.currentTab, false);

            } catch (Throwable t) {
                t.printStackTrace();
            }

            // The cursor and the list are restored even after a failure, because any Throwable is
            // caught above and only printed.
            listener.window.setCursor(Cursors.DEFAULT_CURSOR);
            listener.window.entryList.setEnabled(true);
        }
    }
}
