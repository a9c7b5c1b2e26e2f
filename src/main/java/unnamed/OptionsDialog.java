/*
 * Modal options dialog holding one OptionsTab per settings page in a tabbed pane. Each page is
 * built as it is added and then edits its own copies. OK applies only the pages whose modified
 * flag is set, saves AppSettings, refreshes the main window layout and disposes. Cancel, Escape
 * and the close box dispose with nothing applied. Each new dialog becomes the static instance.
 */
package unnamed;

import com.tortaria.logmx.AppSettings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Options dialog (Tools > Options...): a page per group of settings. OK writes the changed
 * pages to AppSettings and saves them; Cancel drops the changes.
 */
public final class OptionsDialog extends JDialog {

    /**
     * Shared with the pages, which put them on their Add, Edit and Delete buttons.
     */
    public static final Icon EDIT_ICON = Commands.getIcon("gfx_edit.png");
    public static final Icon ADD_ICON = Commands.getIcon("gfx_add.png");
    public static final Icon DELETE_ICON = Commands.getIcon("gfx_delete.png");

    private static OptionsDialog instance = null;

    private final MainWindow window;
    private final JTabbedPane pages = new JTabbedPane();
    private final List<OptionsTab> tabs = new ArrayList<OptionsTab>();

    public OptionsDialog(MainWindow window) {
        super(window, "Options", true);
        this.window = window;
        // Set before the pages are built, so code running during their buildUi can reach this
        // dialog through getInstance.
        instance = this;
        addTab("Parsers", new ParserConfigPanel(this));
        addTab("Encoding", new EncodingPanel(this));
        addTab("Levels", new LevelsPanel(this));
        addTab("Level redirections", new RedirectionPanel(this));
        addTab("Alerts", new AlertsPanel(this));
        addTab("Managers", new ManagersPanel(this));
        JButton ok = new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                applyAndClose();
            }
        });
        AbstractAction cancel = new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        };
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(new JButton(cancel));
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        content.add(pages, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        // Escape runs the same action as Cancel, so it also drops the changes.
        Commands.bindEscapeAction(getRootPane(), cancel);
        // Closing the window disposes it without applying anything, like Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(new Dimension(720, 480));
        Commands.centerOnOwner(this, window);
    }

    /** The options dialog last opened, or null. */
    public static OptionsDialog getInstance() {
        return instance;
    }

    private void addTab(String title, OptionsTab tab) {
        // buildUi runs before the page is added, so each page has its components when first shown.
        tab.buildUi();
        tabs.add(tab);
        pages.addTab(title, tab);
    }

    /** Writes the changed pages to the settings, saves them, and closes. */
    void applyAndClose() {
        for (OptionsTab tab : tabs) {
            // Unchanged pages are skipped, so their apply never runs and their settings stay as
            // they are.
            if (tab.isModified()) {
                tab.apply();
            }
        }
        AppSettings.save();
        window.refreshLayout();
        dispose();
    }

    /** Closes without changing the settings. */
    public void closeDialog() {
        dispose();
    }
}
