package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Popup menu that hides itself when ESC is pressed
 */
public class EscapablePopupMenu extends JPopupMenu {
	public EscapablePopupMenu() {
	}

	@Override
	public void processKeyEvent(final KeyEvent e, final MenuElement path[], final MenuSelectionManager msm) {
		super.processKeyEvent(e, path, msm);

		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && !e.isConsumed()) {
			// Allow the ESC key to hide the popup menu
			this.setVisible(false);
			e.consume();
		}
	}
}
