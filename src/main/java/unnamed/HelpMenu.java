/*
 * Builds the Help menu: each of three Commands entries supplies an icon and description, gets its
 * action attached, and is shown as a menu item with a mnemonic. Items appear as update check, then
 * a separator, then tips and about.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public final class HelpMenu
extends RefreshingMenu {
	
	private AbstractAction aboutAction;
	private AbstractAction tipsAction;
	private AbstractAction updateAction;
	
	private ActionMenuItem aboutItem;
	private ActionMenuItem tipsItem;
	private ActionMenuItem updateItem;
	
	/**
	 * Field initializers run before the constructor body, so these commands are ready when the
	 * actions read their icons.
	 */
	private MenuCommand aboutCommand = Commands.getCommand("about");
	private MenuCommand tipsCommand = Commands.getCommand("info");
	private MenuCommand updateCommand = Commands.getCommand("check_update");
	
	public HelpMenu(MainWindow o) {
		super("Help", KeyEvent.VK_H, o);
		
		aboutAction = new AboutAction( this, "About...", aboutCommand.getIcon());
		
		tipsAction = new FirstUseTipsAction( this, "First use tips...", tipsCommand.getIcon());
		
		updateAction = new CheckUpdatesAction( this, "Check for updates", updateCommand.getIcon());
		
		aboutCommand.setAction( aboutAction);
		tipsCommand.setAction( tipsAction);
		updateCommand.setAction( updateAction);
		
		aboutItem = new ActionMenuItem( aboutAction, KeyEvent.VK_A, aboutCommand.getDescription());
		// The mnemonic is given as the character 't', unlike the VK_ constants used for the other
		// two items.
		tipsItem = new ActionMenuItem( tipsAction, 't', tipsCommand.getDescription());
		updateItem = new ActionMenuItem( updateAction, KeyEvent.VK_C, updateCommand.getDescription());
		
		add( updateItem);
		addSeparator();
		add( tipsItem);
		add( aboutItem);
	}
	
	/*
	 * This menu does not need to be refreshed, as its parts are always enabled.
	 */
	@Override
	public final void refresh() {}
}
