package unnamed;

import com.tortaria.logmx.AppSettings;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

/**
 * File menu of the main window. refresh() enables its actions from the loading state and the
 * current tab.
 */
public final class FileMenu extends RefreshingMenu {
	
	/* The following variables store the actions of the file menu
	 */
	private AbstractAction reloadAction;
	private AbstractAction openAction;
	private AbstractAction closeAction;
	private AbstractAction stopAction;
	private AbstractAction quitAction;
	private AbstractAction workspacesAction;
	/**
	 * The menu item for reloading the current file
	 */
	private ActionMenuItem reloadItem;
	/**
	 * The menu item for the open file
	 */
	private ActionMenuItem openItem;
	/**
	 * The menu item for the close file
	 */
	private ActionMenuItem closeItem;
	/**
	 * The menu item for the quit LogMX
	 */
	private ActionMenuItem quitItem;
	/**
	 * The menu item for the workspace
	 */
	private ActionMenuItem workspacesItem;
	/**
	 * The command for reload the last loaded file into LogMX
	 */
	public MenuCommand reloadCommand;
	/**
	 * The command for opening a file in LogMX
	 */
	public MenuCommand openCommand;
	/**
	 * The command for close the current opened file in LogMX
	 */
	private MenuCommand closeCommand;
	/**
	 * The command for opening a recent file
	 */
	private MenuCommand openRecentCommand;
	/**
	 * The command for stopping the current load
	 */
	public MenuCommand stopCommand;
	/**
	 * The command for opening LogMX workspaces.
	 */
	private MenuCommand workspacesCommand;
	
	/**
	 * The sub menu which contains the most recent files.
	 */
	private JMenu recentMenu = null;
	
	/**
	 * Constructor. Builds all the menu items of the file menu
	 *
	 * @param o The main window owner
	 */
	public FileMenu(MainWindow o) {
		super("File", KeyEvent.VK_F, o);
		// Commands are looked up before the actions are built, because each action takes its icon
		// from its command.
		openCommand = Commands.getCommand("open");
		closeCommand = Commands.getCommand("close");
		reloadCommand = Commands.getCommand("reload");
		openRecentCommand = Commands.getCommand("open_recent");
		stopCommand = Commands.getCommand("stop");
		workspacesCommand = Commands.getCommand("workspaces");
		
		openAction = new OpenAction(this, "Open log file...", openCommand.getIcon());
		
		closeAction = new CloseFileAction(this, "Close file", closeCommand.getIcon());
		
		reloadAction = new ReloadAction(this, "Reload file", reloadCommand.getIcon());
		
		stopAction = new StopAction(this, "Stop load / Quit LogMX", stopCommand.getIcon());
		
		workspacesAction = new WorkspacesAction(this, "Workspaces...", workspacesCommand.getIcon());
		
		// Quit borrows the stop command's icon. Its menu item below also uses the stop command's
		// description.
		quitAction = new QuitAction(this, "Quit", stopCommand.getIcon());
		
		// Only open, reload and stop are bound to commands. Close, workspaces and quit exist only
		// as menu items.
		openCommand.setAction(openAction);
		reloadCommand.setAction(reloadAction);
		stopCommand.setAction(stopAction);
		
		// Command tooltips repeat the action names, so renaming an action also changes its
		// tooltip.
		openCommand.setToolTipText((String)openAction.getValue(Action.NAME));
		reloadCommand.setToolTipText((String)reloadAction.getValue(Action.NAME));
		stopCommand.setToolTipText((String)stopAction.getValue(Action.NAME));
		
		openItem =
			new ActionMenuItem(openAction, KeyEvent.VK_O, openCommand.getDescription());
		openItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_O,
				InputEvent.CTRL_DOWN_MASK));
		
		closeItem =
			new ActionMenuItem(closeAction, KeyEvent.VK_C, closeCommand.getDescription());
		
		closeItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_F4,
				InputEvent.CTRL_DOWN_MASK));
		
		reloadItem =
			new ActionMenuItem(reloadAction, KeyEvent.VK_R, reloadCommand.getDescription());
		
		// A key code of 0 means no modifier: F5 alone triggers reload.
		reloadItem.setAccelerator(
			KeyStroke.getKeyStroke(
				KeyEvent.VK_F5,
				0));
		
		quitItem =
			new ActionMenuItem(quitAction, KeyEvent.VK_Q, stopCommand.getDescription());
		
		workspacesItem =
			new ActionMenuItem(workspacesAction, KeyEvent.VK_W, workspacesCommand.getDescription());
		
		recentMenu = new RecentFilesMenu("Recent files", openRecentCommand.getIcon(), openRecentCommand.getDescription());
		
		// recentMenu must exist before this call, because populateRecentMenu() empties it first.
		populateRecentMenu();
		
		add(openItem);
		add(closeItem);
		add(reloadItem);
		addSeparator();
		
		add(workspacesItem);
		addSeparator();
		
		add(recentMenu);
		addSeparator();
		add(quitItem);
		
	}
	
	/**
	 * Removes all recent menu kids and populates the menu from the recent files list.
	 */
	public final void populateRecentMenu() {
		// Clearing first lets this be called again after the recent list changes without
		// duplicating entries.
		recentMenu.removeAll();
		
		String[] logsRecent;
		logsRecent = AppSettings.getRecentFiles();
		
		RecentFileItem item;
		// An empty recent list leaves the submenu with no items.
		for(String s : logsRecent){
			item = new RecentFileItem(this, s);
			recentMenu.add(item);
		}
	}
	
	/** @see RefreshingMenu#refresh
	 */
	@Override
	public final void refresh() {
		
		SourceType type = owner.getCurrentTab().getSourceType();
		
		boolean usableFile = owner.hasUsableFile();
		boolean running = owner.isLoading();
		boolean canReopen =
			((type == SourceType.TYPE_FILE)
				|| (type == SourceType.TYPE_FILE_MERGE));
		
		openAction.setEnabled(!running);
		// Closing is blocked while a load runs or while the current tab is locked.
		closeAction.setEnabled(!running && !owner.getCurrentTab().isLocked());
		// Reload needs all of these: nothing loading, a usable file, an idle tab, and a source
		// that is one file or merged files.
		reloadAction.setEnabled(
			(!running) && usableFile && (!owner.getCurrentTab().busy) && canReopen);
		
	}
	
}
