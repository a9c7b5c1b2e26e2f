/*
 * Makes a component a handle for moving a DraggableWindow, with the move cursor and one
 * DragListener for presses and drags.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

public class DragController
{
	DraggableWindow window = null;
	private MouseInputListener listener = null;
	
	public DragController( DraggableWindow window) {
		this.window = window;
	}
	
	public final void installDrag( JComponent trigger) {
		trigger.setCursor( Cursors.MOVE);
		trigger.addMouseListener( getListener( this, trigger));
		trigger.addMouseMotionListener( getListener( this, trigger));
	}
	
	/**
	 * Built on the first call and then reused, so it keeps the component passed to the first
	 * installDrag.
	 */
	private MouseInputListener getListener( DragController controller, JComponent trigger) {
		if( listener == null) {
			listener = new DragListener( this, trigger, controller);
		}
		
		return listener;
	}
	
	public DragController() {}
}
