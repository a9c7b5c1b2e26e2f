/*
 * Builds a menu of seven command items, each taking its icon and tooltip from Commands. refresh
 * enables or disables items from the owner's state, and actionPerformed picks the task by
 * comparing the event source with each item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

/**
 * Tools menu: commands on the file of the current tab, and on the open files.
 */
public final class ToolsMenu extends RefreshingMenu implements ActionListener {

    private final JMenuItem flushItem = item("flush", "Flush file", KeyEvent.VK_F);
    private final JMenuItem deleteItem = item("delete", "Delete file", KeyEvent.VK_D);
    private final JMenuItem alertsItem = item("alerts", "Alerts of this file...", KeyEvent.VK_A);
    private final JMenuItem mergeItem = item("merge", "Merge open files...", KeyEvent.VK_M);
    private final JMenuItem elapsedItem = item("elapsed", "Elapsed time between entries", KeyEvent.VK_E);
    private final JMenuItem correlateItem = item("correlate", "Correlate...", KeyEvent.VK_C);
    private final JMenuItem optionsItem = item("options", "Options...", KeyEvent.VK_O);

    public ToolsMenu(MainWindow owner) {
        super("Tools", KeyEvent.VK_T, owner);
        add(flushItem);
        add(deleteItem);
        add(alertsItem);
        addSeparator();
        add(mergeItem);
        addSeparator();
        add(elapsedItem);
        add(correlateItem);
        addSeparator();
        add(optionsItem);
    }

    /**
     * Looks up the command by name twice, for the menu icon and for the tooltip description; this
     * menu is registered as each item's listener.
     */
    private JMenuItem item(String command, String text, int mnemonic) {
        JMenuItem item = new JMenuItem(text, Commands.getCommand(command).getMenuIcon());
        item.setMnemonic(mnemonic);
        item.setToolTipText(Commands.getCommand(command).getDescription());
        item.addActionListener(this);
        return item;
    }

    @Override
    public final void refresh() {
        // Flush, delete and alerts need a usable file and no load in progress.
        boolean fileReady = owner.hasUsableFile() && !owner.isLoading();
        // Counts the loaded tabs among the owner's non-null tabs.
        int loaded = 0;
        for (LogTab tab : owner.getNonNullTabs()) {
            loaded += tab.isLoaded() ? 1 : 0;
        }
        flushItem.setEnabled(fileReady);
        deleteItem.setEnabled(fileReady);
        alertsItem.setEnabled(fileReady);
        // Merging needs at least two loaded tabs: with one tab loaded and one not, the count is 1
        // and the item stays disabled.
        mergeItem.setEnabled(loaded >= 2 && !owner.isLoading());
        // Elapsed time and correlate only need a usable file, so they stay enabled during a load;
        // the options item is never changed here.
        elapsedItem.setEnabled(owner.hasUsableFile());
        correlateItem.setEnabled(owner.hasUsableFile());
    }

    /**
     * Each branch compares the source by identity with one of the item fields.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == flushItem) {
            owner.emptyCurrentFile();
        } else if (e.getSource() == deleteItem) {
            owner.deleteCurrentFile();
        } else if (e.getSource() == alertsItem) {
            LogFileAlertsDialog.editTabAlerts(owner.getCurrentTab());
        } else if (e.getSource() == mergeItem) {
            new LogMerger().mergeOpenTabs();
        } else if (e.getSource() == elapsedItem) {
            ElapsedTimeAction.getInstance().showElapsedTime();
        } else if (e.getSource() == correlateItem) {
            LicenseCheck.verifyLicense(owner.getCurrentTab());
        } else if (e.getSource() == optionsItem) {
            new OptionsDialog(owner).setVisible(true);
        }
    }
}
