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

        // stateLock lets only one level change run at a time.
        synchronized (MainWindow.stateLock) {

            try {
                listener.window.entryList.setEnabled(false);
                listener.window.setCursor(Cursors.waitCursor);

                // The tab's levels are replaced before the refresh, which reads them.
                listener.window.currentTab.levels = levels;

                listener.window.refreshView(
                        listener.window.currentTab, false);

            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Every Throwable is caught above, so the cursor and list are always restored.
            listener.window.setCursor(Cursors.defaultCursor);
            listener.window.entryList.setEnabled(true);
        }
    }
}
