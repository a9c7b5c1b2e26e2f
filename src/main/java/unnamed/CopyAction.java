package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Copies the text of the selected entries to the clipboard, one per line.
 */
final class CopyAction extends AbstractAction {

    private final EditMenu menu;

    CopyAction(EditMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        StringBuilder sb = new StringBuilder();
        for (LogEntry entry : menu.owner.getSelectedEntries()) {
            sb.append(entry.toString()).append('\n');
        }
        // nothing selected: the clipboard keeps what it holds
        if (sb.length() > 0) {
            menu.owner.getToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
        }
    }
}
