package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Alert status of a tab: how many alerts watch it, and whether one is being processed.
 */
public final class StatusPanel extends JPanel {

    private final JLabel label = new JLabel();
    private int alertCount = 0;
    private boolean processing = false;

    public StatusPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        add(label);
        setVisible(false);
    }

    /** An alert matched an entry. */
    public void start() {
        processing = true;
        update();
    }

    /** The actions of the alert have run. */
    public void finish() {
        processing = false;
        update();
    }

    public void setAlertCount(int count) {
        alertCount = count;
        update();
    }

    private void update() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                label.setForeground(processing ? Color.RED : Color.BLACK);
                label.setText(alertCount + " alert" + (alertCount > 1 ? "s" : "") + " active"
                    + (processing ? " - alert triggered!" : ""));
                setVisible(alertCount > 0 || processing);
                if (isVisible() && getParent() != null) {
                    getParent().setVisible(true);
                }
            }
        });
    }
}
