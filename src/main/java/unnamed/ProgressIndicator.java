/*
 * Label whose colour and text follow a state number and a message. State 1 also runs a 300 ms
 * Swing timer that cycles a trail of zero to three dots. The setters only store values.
 * showMessage and hideIndicator queue the visible changes on the event thread.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows the state of the auto-refresh of a tab: 0 idle, 1 reading (animated), 2 failed; with
 * a message such as "+3 new entries".
 */
public final class ProgressIndicator extends JLabel implements ActionListener {

    /**
     * Indexed by state, so state must stay 0, 1 or 2.
     */
    private static final Color[] COLORS = {new Color(0, 110, 0), new Color(0, 0, 160), Color.RED};

    private final Timer animation = new Timer(300, this);
    private volatile String message = "";
    private volatile int state = 0;
    private int dots = 0;

    public ProgressIndicator() {
        setVisible(false);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(int state) {
        this.state = state;
        // Only the reading state animates; any other state stops the timer and leaves the dot
        // count where it was.
        if (state == 1) {
            animation.start();
        } else {
            animation.stop();
        }
    }

    public Timer getAnimation() {
        return animation;
    }

    /** Shows the message in the tab's info bar. */
    public void showMessage() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateIndicator();
                setVisible(true);
                // Shows the parent too, since the label alone would stay unseen inside a hidden
                // container.
                if (getParent() != null) {
                    getParent().setVisible(true);
                }
            }
        });
    }

    public void hideIndicator() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            }
        });
    }

    /** Paints the current state and message. */
    public void updateIndicator() {
        setForeground(COLORS[state]);
        // Example: state 1 with dots at 2 shows the message followed by two dots, while states 0
        // and 2 show no dots.
        setText("Auto-refresh: " + message + (state == 1 ? "...".substring(0, dots) : ""));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Counts 0, 1, 2, 3, then back to 0, and repaints on each tick.
        dots = (dots + 1) % 4;
        updateIndicator();
    }
}
