/*
 * Holds the level check boxes above the list of recent files. visibleLevels, indexed by level,
 * records which levels are shown. The boxes write into it, and registered ChangeListeners are told
 * when the user toggles a box, but not during setVisibleLevels. refresh rebuilds the boxes from
 * LogLevels.getLevels and marks any new level as shown. A double click on a recent file opens it
 * through the MainWindow instance.
 */
package unnamed;

import com.tortaria.logmx.business.HistoryEntry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.LogLevels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The level check boxes, which choose the levels shown, above the recent files, which open on a
 * double click. Its preferred height is the one of the recent files; the check boxes add theirs.
 */
public final class EntryList extends JPanel implements ItemListener {

    /**
     * Zero rows with three columns: the grid adds rows as needed, so seven levels take three rows.
     */
    private final JPanel levelPanel = new JPanel(new GridLayout(0, 3));
    private final JList<HistoryEntry> recentList = new JList<HistoryEntry>();
    private final List<JCheckBox> levelBoxes = new ArrayList<JCheckBox>();
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    /**
     * Held as a private copy, and getVisibleLevels returns a copy, so callers cannot change it in
     * place.
     */
    private boolean[] visibleLevels;
    /**
     * False only while setVisibleLevels is setting the boxes.
     */
    private boolean notifying = true;

    public EntryList(List<HistoryEntry> entries, boolean[] visibleLevels) {
        super(new BorderLayout());
        // A null array counts as no levels, so refresh then marks every level as shown. Cloning
        // keeps the caller's array apart from this one.
        this.visibleLevels = (visibleLevels == null) ? new boolean[0] : visibleLevels.clone();
        recentList.setFixedCellHeight(19);
        recentList.setToolTipText("Recent files: double-click to open");
        recentList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                HistoryEntry entry = recentList.getSelectedValue();
                // Single clicks only select; nothing opens when no entry is selected.
                if (e.getClickCount() == 2 && entry != null) {
                    MainWindow.getInstance().openFile(entry.getPath());
                }
            }
        });
        add(levelPanel, BorderLayout.NORTH);
        add(recentList, BorderLayout.CENTER);
        // refresh then builds the boxes and grows visibleLevels to the current count of levels.
        setEntries(entries);
        refresh();
    }

    /** The levels shown, indexed by level index; a copy. */
    public boolean[] getVisibleLevels() {
        return visibleLevels.clone();
    }

    public void setVisibleLevels(boolean[] levels) {
        visibleLevels = levels.clone();
        // setSelected fires item events; turning notifying off keeps listeners quiet while
        // itemStateChanged still records each state.
        notifying = false;
        for (int i = 0; i < levelBoxes.size(); i++) {
            levelBoxes.get(i).setSelected(i >= visibleLevels.length || visibleLevels[i]);
        }
        notifying = true;
    }

    public void addLevelListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void setEntries(List<HistoryEntry> entries) {
        recentList.setListData(entries.toArray(new HistoryEntry[entries.size()]));
    }

    /** Rebuilds the check boxes after levels were added; new levels are shown. */
    public void refresh() {
        List<LogLevel> levels = LogLevels.getLevels();
        visibleLevels = withLevels(visibleLevels, levels.size());
        // The old boxes are dropped and rebuilt, so the panel always matches the current list of
        // levels.
        levelPanel.removeAll();
        levelBoxes.clear();
        for (LogLevel level : levels) {
            JCheckBox box = new JCheckBox(level.name, visibleLevels[level.index]);
            box.setForeground(level.color);
            box.addItemListener(this);
            levelBoxes.add(box);
            levelPanel.add(box);
        }
        revalidate();
        repaint();
    }

    /** The levels shown, for that count of levels: levels added are shown. */
    static boolean[] withLevels(boolean[] shown, int count) {
        // copyOf pads with false or cuts. With shown {true,false} and count 4, the result is
        // {true,false,true,true}; with count 1 it is {true}.
        boolean[] levels = Arrays.copyOf(shown, count);
        // The min keeps the fill start at or below count when the array shrinks; a start past the
        // end would make Arrays.fill throw.
        Arrays.fill(levels, Math.min(shown.length, count), count, true);
        return levels;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the check boxes follow the panel's enabled state; the recent files list is left as
        // it is.
        for (JCheckBox box : levelBoxes) {
            box.setEnabled(enabled);
        }
    }

    /** The height of the check boxes comes on top of the height set for the recent files. */
    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // A set preferred size counts as the recent list's height, and the boxes' height is added:
        // a set height of 100 with 50 of boxes gives 150.
        if (isPreferredSizeSet()) {
            d = new Dimension(d.width, d.height + levelPanel.getPreferredSize().height);
        }
        return d;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The box's position in levelBoxes serves as the level index.
        int index = levelBoxes.indexOf(e.getSource());
        visibleLevels[index] = (e.getStateChange() == ItemEvent.SELECTED);
        if (notifying) {
            // One event is shared by every listener.
            ChangeEvent event = new ChangeEvent(this);
            for (ChangeListener l : listeners) {
                l.stateChanged(event);
            }
        }
    }
}
