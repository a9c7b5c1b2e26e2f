/*
 * Builds the Bookmarks menu from three actions, one per bookmark command, and each action forwards
 * to the owner window's log view. Each action and menu item takes its icons from a command looked
 * up by name, and each item gets a mnemonic and an accelerator built on the B key. refresh()
 * enables the single-file and all-files actions from the owner's state and open tabs.
 * getBookmarkFileAction exposes the single-file action so other controls can reuse the same
 * instance.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public final class BookmarkMenu extends RefreshingMenu {

    private AbstractAction bookmarksAction;
    private AbstractAction bookmarkFileAction;
    private AbstractAction bookmarkAllFilesAction;

    private ActionMenuItem bookmarksItem;
    private ActionMenuItem bookmarkFileItem;
    private ActionMenuItem bookmarkAllFilesItem;

    private MenuCommand bookmarksCommand;
    private MenuCommand bookmarkFileCommand;
    private MenuCommand bookmarkAllFilesCommand;

    public BookmarkMenu(MainWindow owner) {
        super("Bookmarks", KeyEvent.VK_B, owner);

        bookmarkFileCommand = Commands.getCommand("bookmark_file");
        bookmarkAllFilesCommand = Commands.getCommand("bookmark_all_files");
        bookmarksCommand = Commands.getCommand("bookmarks");

        bookmarkFileAction =
            new BookmarkFileAction(this, "Bookmark file", bookmarkFileCommand.getIcon());

        bookmarkAllFilesAction =
            new BookmarkAllFilesAction(this, "Bookmark all files...",
                    bookmarkAllFilesCommand.getIcon());

        bookmarksAction =
            new BookmarksAction(this, "Bookmarks...", bookmarksCommand.getIcon());

        bookmarkFileItem =
            new ActionMenuItem(bookmarkFileAction, KeyEvent.VK_B,
                    bookmarkFileCommand.getMenuIcon());

        // The accelerators are Shift+B for the current file, Ctrl+Shift+B for all files and Ctrl+B
        // for the bookmarks list, so the three items differ only by modifiers.
        bookmarkFileItem.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.SHIFT_DOWN_MASK));

        bookmarkAllFilesItem =
            new ActionMenuItem(bookmarkAllFilesAction, KeyEvent.VK_W,
                    bookmarkAllFilesCommand.getMenuIcon());

        bookmarkAllFilesItem.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_B,
                        KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));

        bookmarksItem =
            new ActionMenuItem(bookmarksAction, KeyEvent.VK_M,
                    bookmarksCommand.getMenuIcon());

        bookmarksItem.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK));

        add(bookmarkFileItem);
        add(bookmarkAllFilesItem);
        addSeparator();
        add(bookmarksItem);
    }

    @Override
    public final void refresh() {
        // Only non-null slots are counted, because the tab list returned by the owner may contain
        // null entries.
        int fileCnt = 0;
        for (LogTab file : owner.getTabs()) {
            if (file != null) {
                ++fileCnt;
            }
        }

        bookmarkFileAction.setEnabled(owner.hasUsableFile());
        // Bookmarking all files needs at least two open tabs; for example, tabs [A, null, B] give
        // fileCnt 2 and enable the action, while a single tab leaves it disabled. The bookmarks
        // list action is never disabled here.
        bookmarkAllFilesAction.setEnabled(fileCnt >= 2);
    }

    public final AbstractAction getBookmarkFileAction() {
        return bookmarkFileAction;
    }
}
