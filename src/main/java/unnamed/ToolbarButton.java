package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

/**
 * Flat toolbar button running the action of a command. It shows a border when hovered or
 * pressed; only the button of a toggle command stays pressed, and one per group.
 */
public final class ToolbarButton extends JButton implements PropertyChangeListener {

    static final int NORMAL = 0;
    static final int HOVER = 1;

    boolean disabled = false;
    boolean pressed = false;
    final Group group = new Group();
    private final ToggleCommand toggle;

    /** The buttons of which one at most is pressed. */
    static final class Group {

        private ToolbarButton selected = null;

        ToolbarButton getSelected() {
            return selected;
        }

        void setSelected(ToolbarButton button) {
            selected = button;
        }
    }

    public ToolbarButton(MenuCommand command) {
        super(command.getAction());
        setIcon(command.getIcon());
        setToolTipText(command.getToolTipText());
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        disabled = !isEnabled();
        toggle = (command instanceof ToggleCommand) ? (ToggleCommand)command : null;
        if (command.getAction() != null) {
            command.getAction().addPropertyChangeListener(this);
        }
        if (toggle != null) {
            toggle.setButton(this);
        }
        addMouseListener(new ButtonMouseHandler(this));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    release();
                }
            }
        });
    }

    void setState(int state) {
        setBorderPainted(state != NORMAL || pressed);
    }

    void clearState() {
        setState(NORMAL);
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
        setSelected(pressed);
        setBorderPainted(pressed);
    }

    /** On a mouse release, inside or not: a plain button is released, a toggle follows its command. */
    void release() {
        setPressed(toggle != null && toggle.isSelected());
        if (toggle == null) {
            group.setSelected(null);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if ("enabled".equals(e.getPropertyName())) {
            disabled = !Boolean.TRUE.equals(e.getNewValue());
            if (disabled) {
                clearState();
            }
        }
    }
}
