package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Bar at the bottom of a tab, shown once the tab is auto-refreshed or watched by alerts.
 */
public final class InfoBar extends JPanel {

    private final StatusPanel statusPanel = new StatusPanel();

    public InfoBar(LogTab tab) {
        super(new BorderLayout(8, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(tab.progress, BorderLayout.CENTER);
        add(statusPanel, BorderLayout.EAST);
    }

    public StatusPanel getStatusPanel() {
        return statusPanel;
    }

    public void dispose() {
        removeAll();
    }
}
