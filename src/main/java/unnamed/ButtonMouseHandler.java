/*
 * Drives a ToolbarButton's hover and pressed look from mouse events; hover changes are skipped
 * while the button is disabled or already pressed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ButtonMouseHandler
extends MouseAdapter {
	
	private ToolbarButton owner;
	
	ButtonMouseHandler( ToolbarButton owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void mouseEntered( MouseEvent e) {
		if( !owner.disabled && !owner.pressed) {
			owner.setState( ToolbarButton.HOVER);
		}
	}
	
	@Override
	public final void mouseExited( MouseEvent e) {
		if( !owner.disabled && !owner.pressed) {
			owner.clearState();
		}
	}
	
	@Override
	public final void mousePressed( MouseEvent e) {
		if( !owner.disabled && (e.getButton() == MouseEvent.BUTTON1)) {
			// Unpress the group's previous selection first, so only this button stays pressed;
			// pressing the already selected one just re-presses it.
			ToolbarButton prev = owner.group.getSelected();
			if( prev != null) {
				prev.setPressed( false);
			}
			owner.setPressed( true);
			owner.group.setSelected( owner);
			
		}
	}
}
