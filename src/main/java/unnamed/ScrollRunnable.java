/*
 * On the event thread, scrolls the tab's table to the task's position and reselects the saved
 * entries, then clears the saved selection so that it is applied only once.
 */
package unnamed;

final class ScrollRunnable implements Runnable {

    private ScrollTask task;

    ScrollRunnable(ScrollTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.file.tableScroll.getVerticalScrollBar().setValue(task.position);
        task.file.logTable.selectEntries(task.file.savedSelection);
        task.file.savedSelection.clear();
    }
}
