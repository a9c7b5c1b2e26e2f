package unnamed;

/**
 * Steps through the matches of the current search of the current tab.
 */
public final class FindState {

    private static final FindState instance = new FindState();

    private FindState() {
    }

    public static FindState getInstance() {
        return instance;
    }

    public boolean canFindNext() {
        SearchNavigator search = MainWindow.getInstance().getCurrentTab().searchState;
        return search != null && search.hasNext();
    }

    public boolean canFindPrevious() {
        SearchNavigator search = MainWindow.getInstance().getCurrentTab().searchState;
        return search != null && search.hasPrevious();
    }

    /** Selects the next (or previous) match. */
    public void find(MainWindow owner, boolean forward) {
        SearchNavigator search = owner.getCurrentTab().searchState;
        if (search != null) {
            show(owner, forward ? search.next() : search.previous());
        }
    }

    /** Selects the entry of a match in the table. */
    void show(MainWindow owner, SearchMatch match) {
        if (match != null) {
            LogTab tab = owner.getCurrentTab();
            tab.logTable.goToRow(tab.filtered.indexOf(match.getEntry()));
        }
        owner.getEditMenu().updateState(false);
        owner.getSearchMenu().updateState(false);
    }
}
