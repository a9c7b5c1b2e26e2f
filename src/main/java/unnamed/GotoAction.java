/*
 * Asks for an entry number and selects the row of the shown entry that carries that id.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Selects the entry of the number the user types.
 */
final class GotoAction extends AbstractAction {

    private final EditMenu menu;

    GotoAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String text = JOptionPane.showInputDialog(menu.owner, "Entry number:", "Go to entry",
            JOptionPane.QUESTION_MESSAGE);
        // Cancel returns null, and nothing happens.
        if (text == null) {
            return;
        }
        try {
            int number = Integer.parseInt(text.trim());
            List<LogEntry> rows = menu.owner.getVisibleEntries();
            // The number is matched against entry ids, not row positions: with a filter on, id 42
            // may be at row 3, and an id that is not shown gets a message instead.
            for (int row = 0; row < rows.size(); row++) {
                if (rows.get(row).getId() == number) {
                    menu.owner.getCurrentTable().goToRow(row);
                    return;
                }
            }
            ErrorDialogs.showInfo("Entry " + number + " is not shown.", menu.owner);
        } catch (NumberFormatException e) {
            // Text that is not an integer, such as "abc", is reported as an error.
            ErrorDialogs.showError("\"" + text + "\" is not an entry number.", menu.owner);
        }
    }
}
