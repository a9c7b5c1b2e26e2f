/*
 * Menu action that, when triggered, asks the log view of the bookmark menu's owner window to show
 * the bookmarks.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class BookmarksAction extends AbstractAction {

    private BookmarkMenu menu;

    BookmarksAction(BookmarkMenu menu, String name, Icon icon) {
        super(name, icon);
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        menu.owner.getLogView().showBookmarks();
    }
}
