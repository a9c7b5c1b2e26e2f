/*
 * Listens to the entry list's level selection and, only when the visible levels differ from the
 * current tab's, starts a background thread to apply them.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class LevelChangeListener implements ChangeListener {

    final MainWindow window;

    LevelChangeListener(MainWindow window) {
        this.window = window;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        boolean[] currentLevels = window.entryList.getVisibleLevels();

        if (LevelUtils.sameLevels(currentLevels, window.currentTab.visibleLevels)) {
            return;
        }

        LevelChangeThread t =
                new LevelChangeThread(this,
                        "LogMX_LevelChanged", currentLevels);

        t.start();
    }
}
