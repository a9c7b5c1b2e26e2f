package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Search menu: the find dialog, which also lists all matching entries in a new tab, and the
 * steps through the matches.
 */
public final class SearchMenu extends RefreshingMenu {

    private final AbstractAction searchAction;

    public SearchMenu(MainWindow owner) {
        super("Search", KeyEvent.VK_S, owner);
        MenuCommand searchCommand = Commands.getCommand("search");
        searchAction = new AbstractAction("Search entries...", searchCommand.getIcon()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                SearchMenu.this.owner.showSearchDialog();
            }
        };
        searchCommand.setAction(searchAction);
        searchCommand.setToolTipText("Search entries");
        ActionMenuItem searchItem = new ActionMenuItem(searchAction, KeyEvent.VK_S, searchCommand.getMenuIcon());
        searchItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
            KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK));
        add(searchItem);
        addSeparator();
        add(new ActionMenuItem(owner.getEditMenu().getFindNextAction(), KeyEvent.VK_N,
            Commands.getCommand("find_next").getMenuIcon()));
        add(new ActionMenuItem(owner.getEditMenu().getFindPrevAction(), KeyEvent.VK_P,
            Commands.getCommand("find_prev").getMenuIcon()));
    }

    @Override
    public final void refresh() {
        updateState(false);
    }

    /** Same meaning as EditMenu.updateState: searching needs a loaded file and no load running. */
    public final void updateState(boolean skipReadOnly) {
        searchAction.setEnabled(owner.hasUsableFile() && !owner.isLoading());
    }
}
