package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.mgr.AutoRefresh;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tabs of the open files. Selecting a tab shows it; its right-click menu closes it, or the
 * others. Tab indexes are those of the main window's list, which are never reused. It also
 * starts the auto-refresh of a tab whose file changes.
 */
public final class TabBar extends JTabbedPane implements ChangeListener, FileChangeListener {

    public static Color selectedColor = new Color(68, 120, 160);

    private final MainWindow owner;
    /** Index of the tab shown at each position. */
    private final List<Integer> indexes = new ArrayList<Integer>();
    private final List<JLabel> labels = new ArrayList<JLabel>();
    private boolean updating = false;
    private boolean partlyMaximized = false;
    private boolean fullyMaximized = false;

    public TabBar(MainWindow owner) {
        super(TOP, SCROLL_TAB_LAYOUT);
        this.owner = owner;
        addChangeListener(this);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
    }

    /**
     * Adds the tab of that index, or renames it.
     */
    public void update(String label, String path, int index, SourceType type) {
        int pos = indexes.indexOf(index);
        updating = true;
        if (pos < 0) {
            addTab(label, null, new JPanel(), path);
            pos = getTabCount() - 1;
            indexes.add(index);
            labels.add(new JLabel(label));
            setTabComponentAt(pos, labels.get(pos));
            setSelectedIndex(pos);
        } else {
            labels.get(pos).setText(label);
        }
        setToolTipTextAt(pos, path);
        updating = false;
    }

    /** Right click on a tab: close it, or close the others. */
    private void showMenu(MouseEvent e) {
        final int pos = indexAtLocation(e.getX(), e.getY());
        if (!e.isPopupTrigger() || pos < 0) {
            return;
        }
        EscapablePopupMenu menu = new EscapablePopupMenu();
        JMenuItem close = menu.add("Close");
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                owner.closeTabAt(indexes.get(pos));
            }
        });
        JMenuItem closeOthers = menu.add("Close other tabs");
        closeOthers.setEnabled(indexes.size() > 1);
        closeOthers.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                List<Integer> others = new ArrayList<Integer>(indexes);
                others.remove(pos);
                int[] closed = new int[others.size()];
                for (int i = 0; i < closed.length; i++) {
                    closed[i] = others.get(i);
                }
                owner.closeTabs(closed);
            }
        });
        menu.show(this, e.getX(), e.getY());
    }

    public void setTabIcon(int index, ImageIcon icon) {
        int pos = indexes.indexOf(index);
        if (pos >= 0) {
            labels.get(pos).setIcon(icon);
        }
    }

    /** The file of the tab is loaded. */
    public void setLoaded(int index) {
        int pos = indexes.indexOf(index);
        if (pos >= 0) {
            labels.get(pos).setForeground(plainColor(index));
        }
    }

    /** The file of the tab is followed as it changes. */
    public void setTailing(int index) {
        setLoaded(index);
    }

    /** Colour of the label of a tab without new entries: darker blue while its file is followed. */
    private Color plainColor(int index) {
        LogTab tab = (index < owner.getTabs().size()) ? owner.getTabs().get(index) : null;
        return (tab != null && tab.tailState != null) ? selectedColor.darker() : Color.BLACK;
    }

    /** New entries were added to the tab by auto-refresh. */
    public void updateTab(final int index) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int pos = indexes.indexOf(index);
                if (pos >= 0 && pos != getSelectedIndex()) {
                    labels.get(pos).setForeground(Color.BLUE);
                }
            }
        });
    }

    /**
     * Removes the tab of that index; once the last tab of a batch is removed, an empty tab is
     * shown if none is left.
     */
    public void remove(int index, boolean last) {
        int pos = indexes.indexOf(index);
        if (pos >= 0) {
            indexes.remove(pos);
            labels.remove(pos);
            removeTabAt(pos);
        }
        if (last && getTabCount() == 0) {
            owner.selectTab(-1);
        }
    }

    public void refresh() {
        repaint();
    }

    public void setMaximized(boolean partial, boolean full) {
        partlyMaximized = partial;
        fullyMaximized = full;
    }

    public boolean isPartlyMaximized() {
        return partlyMaximized;
    }

    public boolean isFullyMaximized() {
        return fullyMaximized;
    }

    public void resetMaximized() {
        partlyMaximized = false;
        fullyMaximized = false;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int pos = getSelectedIndex();
        if (!updating && pos >= 0) {
            labels.get(pos).setForeground(plainColor(indexes.get(pos)));
            owner.selectTab(indexes.get(pos));
        }
    }

    /**
     * A file changed: with auto-refresh on in the settings, its tab is refreshed from now on,
     * unless it shows raw text, which no parser reads.
     */
    @Override
    public void onFileChange(FileChangeEvent event) {
        LogTab tab = event.getTab();
        if (AppSettings.autoRefresh && tab.manager != null && !tab.rawText) {
            try {
                AutoRefresh.start(tab, tab.loadOptions);
            } catch (Exception e) {
                // a manager that can't follow its file, or fails to, leaves the tab as it is
            }
        }
    }
}
