/*
 * Toggles the mark of each selected entry in the current tab through its MarkerManager, then
 * repaints the table and refreshes the edit menu's state.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Marks the selected entries, or unmarks those already marked.
 */
final class MarkAction extends AbstractAction {

    private final EditMenu menu;

    MarkAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        LogTab tab = menu.owner.getCurrentTab();
        for (LogEntry entry : menu.owner.getSelectedEntries()) {
            tab.markers.toggle(entry);
        }
        // One repaint after the loop shows all changed marks.
        tab.logTable.repaint();
        menu.updateState(false);
    }
}
