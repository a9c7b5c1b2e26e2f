package unnamed;

import java.awt.Frame;

import javax.swing.JWindow;

/**
 * Window without decorations, moved by dragging a component of its own (see DragController).
 */
public class DraggableWindow extends JWindow {

    public DraggableWindow(Frame owner) {
        super(owner);
    }
}
