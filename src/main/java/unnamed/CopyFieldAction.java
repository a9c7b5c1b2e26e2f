/*
 * Copies the text of the current table's selected cell to the system clipboard, or asks the user
 * to click a field when no cell is selected.
 */
package unnamed;

import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Copies the selected cell of the table to the clipboard.
 */
final class CopyFieldAction extends AbstractAction {

    private final EditMenu menu;

    CopyFieldAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        LogTable table = menu.owner.getCurrentTable();
        // The lead row is the row selected last, so with several rows selected the copied cell
        // comes from that row. A value of -1 in either index means nothing is selected.
        int row = table.getSelectionModel().getLeadSelectionIndex();
        int column = table.getSelectedColumn();
        if (row < 0 || column < 0) {
            ErrorDialogs.showInfo("Please click the field to copy.", menu.owner);
            return;
        }
        Object value = table.getValueAt(row, column);
        menu.owner.getToolkit().getSystemClipboard()
            .setContents(new StringSelection(value == null ? "" : value.toString()), null);
    }
}
