/*
 * Modal dialog with one checkbox per loaded tab that has a manager, labelled with its URL and
 * checked by default. It also has a radio pair for the merge type, preset from
 * AppSettings.interlaceMerge. getSelectedTabs shows the dialog and blocks until it is disposed.
 * Merge disposes it, setting confirmed, only when at least two boxes are checked. getMergeType
 * reads the radio buttons and still works after the dialog has closed.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks which open tabs to merge, and whether their entries are interlaced by date or appended
 * file after file.
 */
public final class MergeSelection extends JDialog implements ActionListener {

    /**
     * LinkedHashMap keeps the boxes in tab order, so the returned tabs follow the order of the
     * open tabs.
     */
    private final Map<JCheckBox, LogTab> boxes = new LinkedHashMap<JCheckBox, LogTab>();
    private final JRadioButton interlaced = new JRadioButton("Interlace entries by date");
    private final JRadioButton appended = new JRadioButton("Append files one after the other");
    private final JButton okButton = new JButton("Merge");
    private boolean confirmed = false;

    public MergeSelection() {
        super(MainWindow.getInstance(), "Merge open files", true);
        JPanel tabsPanel = new JPanel(new GridLayout(0, 1));
        tabsPanel.setBorder(BorderFactory.createTitledBorder("Files to merge"));
        for (LogTab tab : MainWindow.getInstance().getNonNullTabs()) {
            // Tabs not yet loaded or without a manager get no checkbox and cannot be chosen.
            if (tab.isLoaded() && tab.manager != null) {
                JCheckBox box = new JCheckBox(tab.manager.getCurrentURL(), true);
                boxes.put(box, tab);
                tabsPanel.add(box);
            }
        }
        // The group makes the two radio buttons exclusive; exactly one is selected from the next
        // line on.
        ButtonGroup group = new ButtonGroup();
        group.add(interlaced);
        group.add(appended);
        (AppSettings.interlaceMerge ? interlaced : appended).setSelected(true);
        JPanel typePanel = new JPanel(new GridLayout(0, 1));
        typePanel.setBorder(BorderFactory.createTitledBorder("Merge type"));
        typePanel.add(interlaced);
        typePanel.add(appended);
        JButton cancel = new JButton("Cancel");
        okButton.addActionListener(this);
        cancel.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(tabsPanel, BorderLayout.NORTH);
        content.add(typePanel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
        pack();
        Commands.centerOnOwner(this, MainWindow.getInstance());
    }

    /**
     * Shows the dialog.
     *
     * @return the tabs to merge, or null if cancelled
     */
    public List<LogTab> getSelectedTabs() {
        // Blocks here because the dialog is modal; it returns once actionPerformed or closing the
        // window disposes it.
        setVisible(true);
        // Cancel and closing the window both leave confirmed false.
        if (!confirmed) {
            return null;
        }
        List<LogTab> tabs = new ArrayList<LogTab>();
        for (Map.Entry<JCheckBox, LogTab> e : boxes.entrySet()) {
            if (e.getKey().isSelected()) {
                tabs.add(e.getValue());
            }
        }
        return tabs;
    }

    public MergeType getMergeType() {
        return interlaced.isSelected() ? MergeType.MERGE_TYPE_INTERLACED : MergeType.MERGE_TYPE_APPEND;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            int count = 0;
            for (JCheckBox box : boxes.keySet()) {
                count += box.isSelected() ? 1 : 0;
            }
            // Example: with three tabs and only one checked, count is 1, so a warning shows and
            // the dialog stays open. With fewer than two eligible tabs, Merge can never pass and
            // only Cancel closes it.
            if (count < 2) {
                ErrorDialogs.showWarning("Please choose at least two files.", this);
                return;
            }
            confirmed = true;
        }
        // Reached for Cancel and for an accepted Merge; a rejected Merge returns before this.
        dispose();
    }
}
