package unnamed;

import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

final class DragListener
extends MouseInputAdapter {
	private Point dragStart = null;
	private Point windowOrigin = null;
	private JComponent component;
	private DragController controller;
	
	DragListener( DragController owner, JComponent trigger, DragController controller) {
		super();
		component = trigger;
		this.controller = controller;
	}
	
	/** When the mouse is pressed, we take the window current location and save. We also remember
	 * the current mouse press location. This will be used by the mouseDragged method
	 *
	 * @param e The captured event
	 */
	@Override
	public final void mousePressed( MouseEvent e) {
		// Positions are kept in screen coordinates. The component moves with the window, so
		// component-relative points would drift during the drag.
		try {
			Point location = component.getLocationOnScreen();
			dragStart = e.getPoint();
			// For example, a press at (10,5) in a component at screen (100,200) gives dragStart
			// (110,205).
			dragStart.translate( location.x, location.y);
			windowOrigin = controller.window.getLocation();
		}
		catch( IllegalComponentStateException ex) {
			// The component is not showing on screen: ignored
		}
	}
	
	/**
	 * The drag simply moves the window on the coordinates it received at drag start.
	 *
	 * @param e The captured event.
	 */
	@Override
	public final void mouseDragged( MouseEvent e) {
		// If no press was recorded, for example because the component was not showing at press
		// time, the drag is ignored.
		if( dragStart == null) {
			return;
		}
		
		try {
			Point location = component.getLocationOnScreen();
			Point current = e.getPoint();
			current.translate( location.x, location.y);
			// With windowOrigin (90,180) and the current point at (150,223), the new location is
			// (90+40, 180+18) = (130,198).
			Point move = new Point( windowOrigin.x + (current.x - dragStart.x), windowOrigin.y + (current.y - dragStart.y));
			
			controller.window.setLocation( move);
		}
		catch( IllegalComponentStateException ex) {
			// The component is not showing on screen: ignored
		}
	}
}
