package unnamed;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Menu that re-populates itself each time it is selected
 */
public abstract class RefreshingMenu extends JMenu implements MenuListener {
	/**
	 * Owner window
	 */
	protected MainWindow owner = null;

	/**
	 * Constructs a new menu for the given window
	 */
	public RefreshingMenu(final String name, final int mnemonic, final MainWindow owner) {
		super(name);
		this.owner = owner;

		setMnemonic(mnemonic);

		addMenuListener(this);
	}

	/**
	 * Re-populates this menu
	 */
	public abstract void refresh();

	// MenuListener impl

	@Override
	public void menuSelected(final MenuEvent e) {
		refresh(); // Refresh menu
	}

	@Override
	public void menuDeselected(final MenuEvent e) {
		// Toggle opacity to reset the menu title's look
		setOpaque(true);
		setOpaque(false);
	}

	@Override
	public void menuCanceled(final MenuEvent e) {
		// Nothing to do
	}

	public final MainWindow getOwner() {
		return this.owner;
	}
}
