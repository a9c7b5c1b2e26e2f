package unnamed;

import java.util.Observer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tells the owner of an AlertTable that the selected alert changed (argument: the alert or null).
 */
final class AlertSelectionListener implements ListSelectionListener {

    private final AlertTable table;
    private final Observer observer;

    AlertSelectionListener(AlertTable table, Observer observer) {
        this.table = table;
        this.observer = observer;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            observer.update(null, table.getSelectedAlert());
        }
    }
}
