/*
 * Builds the Edit menu. Copy, find, mark, filter and go-to actions are created from named
 * commands, wrapped in menu items with accelerators, and grouped by separators. The find, copy and
 * filter commands are bound to the same action objects and get their tooltips from them.
 * updateState recomputes the actions' enabled state from the owner's file, loading state, entry
 * count, current tab and the shared find state; both refresh and setFiltered call it. After a
 * filter change, updateFilterItemText swaps the filter item's label between its show and hide
 * texts.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public final class EditMenu extends RefreshingMenu {

    private AbstractAction findAction;
    private AbstractAction findNextAction;
    private AbstractAction findPrevAction;
    private AbstractAction copyAction;
    private AbstractAction copyFieldAction;
    private AbstractAction unmarkAllAction;
    private AbstractAction prevMarkAction;
    private AbstractAction nextMarkAction;
    private AbstractAction gotoAction;
    private AbstractAction markAction;
    private AbstractAction filterAction;
    private AbstractAction toggleFilterAction;

    private ActionMenuItem findItem;
    private ActionMenuItem findNextItem;
    private ActionMenuItem findPrevItem;
    private ActionMenuItem findInMessageItem;

    private ActionMenuItem copyItem;
    private ActionMenuItem copyFieldItem;
    private ActionMenuItem gotoItem;
    private ActionMenuItem markItem;
    private ActionMenuItem unmarkAllItem;
    private ActionMenuItem prevMarkItem;
    private ActionMenuItem nextMarkItem;
    ActionMenuItem filterItem;

    public MenuCommand findCommand;
    private MenuCommand findNextCommand;
    private MenuCommand findPrevCommand;
    public MenuCommand copyCommand;
    public MenuCommand copyFieldCommand;
    public MenuCommand gotoCommand;
    public MenuCommand markCommand;
    private MenuCommand unmarkAllCommand;
    private MenuCommand prevMarkCommand;
    private MenuCommand nextMarkCommand;

    /**
     * Toggle command for the filtering bar. Each full updateState sets its selected state from the
     * current tab's filterBarShown.
     */
    protected ToggleCommand filterCommand = null;
    /**
     * This flag is false only between the two lines in updateState that sync the filter toggle
     * from the current tab, and true at all other times.
     */
    boolean filterEventsEnabled = true;

    /**
     * These are the two labels that updateFilterItemText alternates on the filter item; the toggle
     * action starts with the show text.
     */
    String showFilterText = "Show filtering bar";
    String hideFilterText = "Hide filtering bar";

    public EditMenu(MainWindow owner) {
        super("Edit", KeyEvent.VK_E, owner);

        findCommand = Commands.getCommand("find");
        findNextCommand = Commands.getCommand("find_next");
        findPrevCommand = Commands.getCommand("find_prev");
        copyCommand = Commands.getCommand("copy");
        copyFieldCommand = Commands.getCommand("copy");
        markCommand = Commands.getCommand("mark_on_off");
        unmarkAllCommand = Commands.getCommand("unmark_all");
        prevMarkCommand = Commands.getCommand("prev_mark");
        nextMarkCommand = Commands.getCommand("next_mark");
        gotoCommand = Commands.getCommand("goto");

        // The filter command is looked up as a toggle command, unlike the others, because its
        // selected state tracks whether the filtering bar is shown.
        filterCommand = Commands.getToggleCommand("filter");

        findAction =
            new FindAction(this, "Find...", findCommand.getIcon());

        findNextAction =
            new FindNextAction(this, "Find next", findNextCommand.getIcon());

        findPrevAction =
            new FindPrevAction(this, "Find previous", findPrevCommand.getIcon());

        copyAction =
            new CopyAction(this, "Copy", copyCommand.getIcon());

        copyFieldAction =
            new CopyFieldAction(this, "Copy this field", copyFieldCommand.getIcon());

        markAction =
            new MarkAction(this, "Mark/unmark this entry", markCommand.getIcon());

        unmarkAllAction =
            new UnmarkAllAction(this, "Unmark all entries", unmarkAllCommand.getIcon());

        nextMarkAction =
            new NextMarkAction(this, "Go to next mark", nextMarkCommand.getIcon());

        prevMarkAction =
            new PrevMarkAction(this, "Go to previous mark", prevMarkCommand.getIcon());

        gotoAction =
            new GotoAction(this, "Go to entry...", gotoCommand.getIcon());

        // Two actions share the filter icon: filterAction is bound to the filter command below,
        // and toggleFilterAction backs the menu item with the show/hide label.
        filterAction =
            new FilterAction(this, "Filter entries", filterCommand.getIcon());

        toggleFilterAction =
            new ToggleFilterAction(this, showFilterText, filterCommand.getIcon());

        // The find, copy and filter commands get the same action objects as the menu, with each
        // action's name as their tooltip; for example, the find command's tooltip becomes
        // "Find...".
        findCommand.setAction(findAction);
        findCommand.setToolTipText((String)findAction.getValue(Action.NAME));

        copyCommand.setAction(copyAction);
        copyCommand.setToolTipText((String)copyAction.getValue(Action.NAME));

        filterCommand.setAction(filterAction);
        filterCommand.setToolTipText((String)filterAction.getValue(Action.NAME));

        findItem = new ActionMenuItem(findAction, KeyEvent.VK_F, findCommand.getMenuIcon());
        findNextItem = new ActionMenuItem(findNextAction, findNextCommand.getMenuIcon());
        findPrevItem = new ActionMenuItem(findPrevAction, findPrevCommand.getMenuIcon());

        // This item reuses the message search action of the entry details panel instead of an
        // action of this menu, so updateState never sets its enabled state; its mnemonic is 'm'.
        findInMessageItem =
            new ActionMenuItem(owner.getEntryDetails().getMessageSearch().getAction(),
                    'm', findCommand.getMenuIcon());

        // The icon, menu icon and text are set after construction, so the item shows the find
        // command's icon and this menu's own label whatever the reused action carries.
        findInMessageItem.setMenuIcon(findCommand.getIcon());
        findInMessageItem.setIcon(findCommand.getIcon());
        findInMessageItem.setText("Find in entry message...");

        copyItem = new ActionMenuItem(copyAction, KeyEvent.VK_C, copyCommand.getMenuIcon());

        copyFieldItem =
            new ActionMenuItem(copyFieldAction, copyFieldCommand.getMenuIcon());

        markItem = new ActionMenuItem(markAction, markCommand.getMenuIcon());

        unmarkAllItem =
            new ActionMenuItem(unmarkAllAction, unmarkAllCommand.getMenuIcon());

        nextMarkItem =
            new ActionMenuItem(nextMarkAction, nextMarkCommand.getMenuIcon());

        prevMarkItem =
                new ActionMenuItem(prevMarkAction, prevMarkCommand.getMenuIcon());

        gotoItem =
            new ActionMenuItem(gotoAction, KeyEvent.VK_G, gotoCommand.getMenuIcon());

        filterItem =
            new ActionMenuItem(toggleFilterAction, filterCommand.getToggleMenuIcon());

        // Accelerators: Ctrl+F find, Ctrl+PageDown and Ctrl+PageUp next and previous match, Ctrl+C
        // copy, Ctrl+F2 mark, F2 and Shift+F2 next and previous mark, Ctrl+G go to, and
        // Ctrl+Shift+F filtering bar. The in-message search keeps the accelerator of the message
        // search.
        findItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
                KeyEvent.CTRL_DOWN_MASK));

        findNextItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,
                KeyEvent.CTRL_DOWN_MASK));

        findPrevItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,
                KeyEvent.CTRL_DOWN_MASK));

        findInMessageItem.setAccelerator(owner.getEntryDetails().getMessageSearch().getAccelerator());

        copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                KeyEvent.CTRL_DOWN_MASK));

        markItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2,
                KeyEvent.CTRL_DOWN_MASK));

        nextMarkItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));

        prevMarkItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2,
                KeyEvent.SHIFT_DOWN_MASK));

        gotoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
                KeyEvent.CTRL_DOWN_MASK));

        filterItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
                KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));

        // The menu shows the copy group, then the find group, the mark group, the filter item and
        // finally go-to, each group separated from the next.
        add(copyItem);
        add(copyFieldItem);
        addSeparator();
        add(findItem);
        add(findNextItem);
        add(findPrevItem);
        add(findInMessageItem);
        addSeparator();
        add(markItem);
        add(unmarkAllItem);
        add(nextMarkItem);
        add(prevMarkItem);
        addSeparator();
        add(filterItem);
        addSeparator();
        add(gotoItem);
    }

    @Override
    public final void refresh() {
        // A refresh always runs the full update, including the search, mark navigation and filter
        // toggle state.
        updateState(false);
    }

    /**
     * With skipReadOnly true, only copy, copy-field and mark are updated. With false, search,
     * navigation and filter state are updated too, which dereferences owner.getCurrentTab(), so a
     * current tab must exist.
     */
    public final void updateState(boolean skipReadOnly) {
        boolean fileReady = owner.hasUsableFile() && !owner.isLoading();
        boolean enable = fileReady;

        // Entry-based actions need a ready file with at least one entry. For example, a loaded
        // file with 0 entries gives fileReady true but enable false: copy and mark stay disabled
        // while find can still be enabled.
        if (enable) {
            enable = (owner.getEntryCount() > 0);
        }

        copyAction.setEnabled(enable);
        copyFieldAction.setEnabled(enable);
        markAction.setEnabled(enable);

        if (!skipReadOnly) {
            LogView logView = owner.getLogView();

            FindState findState = FindState.getInstance();

            // A locked tab disables find, filter, the filter toggle and go-to, but not
            // next/previous match or mark navigation, which depend only on fileReady and their own
            // conditions.
            boolean unlocked = !owner.getCurrentTab().locked;
            boolean searchEnable = fileReady && unlocked;

            findAction.setEnabled(searchEnable);
            filterAction.setEnabled(searchEnable);
            toggleFilterAction.setEnabled(searchEnable);
            // Next and previous match follow the single FindState instance, not the lock of the
            // current tab.
            findNextAction.setEnabled(fileReady && findState.canFindNext());
            findPrevAction.setEnabled(fileReady && findState.canFindPrevious());

            // Unmark all is enabled only when the current tab's set of marked entries is
            // non-empty.
            unmarkAllAction.setEnabled(fileReady &&
                    !owner.getCurrentTab().markers.getMarked().isEmpty());

            nextMarkAction.setEnabled(fileReady && logView.hasNextMark());
            prevMarkAction.setEnabled(fileReady && logView.hasPrevMark());
            gotoAction.setEnabled(searchEnable);

            // The flag is cleared around setSelected so that the toggle is synced to the tab's
            // filterBarShown while filterEventsEnabled reads false, and it is set again right
            // after.
            filterEventsEnabled = false;
            filterCommand.setSelected(owner.getCurrentTab().filterBarShown);
            filterEventsEnabled = true;
        }
    }
    
    /**
     * These getters return the same action objects the menu items use, so callers that enable or
     * invoke them act on those instances.
     */
    public final AbstractAction getCopyAction() {
        return copyAction;
    }
    
    public final AbstractAction getCopyFieldAction() {
        return copyFieldAction;
    }

    public final AbstractAction getNextMarkAction() {
        return nextMarkAction;
    }

    public final AbstractAction getPrevMarkAction() {
        return prevMarkAction;
    }

    public final AbstractAction getMarkAction() {
        return markAction;
    }

    public final AbstractAction getFindNextAction() {
        return findNextAction;
    }

    public final AbstractAction getFindPrevAction() {
        return findPrevAction;
    }

    /**
     * Shows or hides the filtering bar of a tab; the filter toggle and its menu item follow the
     * current tab.
     */
    public final void setFiltered(LogTab tab, boolean filtered) {
        tab.filterBarShown = filtered;
        tab.searchBar.setVisible(filtered);
        // The wrapper is revalidated so that the layout takes the bar's new visibility into
        // account.
        tab.contentWrapper.revalidate();
        updateState(false);
        // The label must be updated after updateState, because updateFilterItemText reads the
        // toggle state that updateState has just synced from filterBarShown.
        updateFilterItemText(this);
    }

    // Shows "Hide..." or "Show..." on the filter menu item depending on the toggle state.
    static void updateFilterItemText(EditMenu menu) {
        menu.filterItem.setText(menu.filterCommand.isSelected()
                ? menu.hideFilterText : menu.showFilterText);
    }
}
