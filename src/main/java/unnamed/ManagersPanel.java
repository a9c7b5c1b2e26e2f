package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.mgr.LogFileManagerRegistry;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Options page "Managers": the manager classes reading the files, and the remote accounts
 * (user, host, protocol, passwords, key file) used by the remote managers.
 */
final class ManagersPanel extends OptionsTab {

    final DefaultListModel<String> managers = new DefaultListModel<String>();
    final DefaultListModel<RemoteLogSpec> accounts = new DefaultListModel<RemoteLogSpec>();
    final JList<String> managerList = new JList<String>(managers);
    final JList<RemoteLogSpec> accountList = new JList<RemoteLogSpec>(accounts);

    ManagersPanel(OptionsDialog owner) {
        super(owner);
    }

    @Override
    public void buildUi() {
        for (String name : AppSettings.managerClassNames) {
            managers.addElement(name);
        }
        for (RemoteLogSpec spec : AppSettings.credentials) {
            accounts.addElement((RemoteLogSpec)spec.clone());
        }
        accountList.setCellRenderer(new ProfileCellRenderer());
        JPanel managerButtons = buttons(e -> addManager(), null, e -> delete(managerList, managers, "manager"));
        JPanel accountButtons = buttons(e -> editAccount(null), e -> {
            if (accountList.getSelectedValue() != null) {
                editAccount(accountList.getSelectedValue());
            }
        }, e -> delete(accountList, accounts, "account"));
        setLayout(new GridLayout(2, 1, 4, 4));
        add(section("Managers (classes reading the files)", managerList, managerButtons));
        add(section("Remote user accounts", accountList, accountButtons));
    }

    private static JPanel section(String title, JList<?> list, JPanel buttons) {
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.setBorder(BorderFactory.createTitledBorder(title));
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        panel.add(east, BorderLayout.EAST);
        return panel;
    }

    /** A column of Add, Edit (when given) and Delete buttons. */
    private static JPanel buttons(ActionListener add, ActionListener edit, ActionListener delete) {
        JPanel panel = new JPanel(new GridLayout(0, 1, 2, 2));
        panel.add(button("Add...", OptionsDialog.ADD_ICON, add));
        if (edit != null) {
            panel.add(button("Edit...", OptionsDialog.EDIT_ICON, edit));
        }
        panel.add(button("Delete", OptionsDialog.DELETE_ICON, delete));
        return panel;
    }

    private static JButton button(String text, Icon icon, ActionListener action) {
        JButton button = new JButton(text, icon);
        button.setHorizontalAlignment(JButton.LEFT);
        button.addActionListener(action);
        return button;
    }

    private void addManager() {
        String name = JOptionPane.showInputDialog(this, "Class name of the manager:", "Add a manager",
            JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        name = name.trim();
        if (!LogFileManagerRegistry.isManagerClass(name)) {
            ErrorDialogs.showError("\"" + name + "\" is not a manager class (a LogFileManager found in the "
                + "class path).", this);
            return;
        }
        managers.addElement(name);
        modified = true;
    }

    /** Edits a copy of the account (a new one when null), kept only on OK. */
    private void editAccount(RemoteLogSpec spec) {
        RemoteLogSpec copy = spec == null ? new RemoteLogSpec("", "", "scp", null, null, null)
            : (RemoteLogSpec)spec.clone();
        if (new UserAccountDialog(owner, copy).showDialog()) {
            if (spec == null) {
                accounts.addElement(copy);
            } else {
                accounts.set(accounts.indexOf(spec), copy);
            }
            modified = true;
        }
    }

    private <T> void delete(JList<T> list, DefaultListModel<T> model, String what) {
        int index = list.getSelectedIndex();
        if (index >= 0 && ErrorDialogs.confirm("Delete the selected " + what + "?", this) == 0) {
            model.remove(index);
            modified = true;
        }
    }

    /** Writes both lists and loads the managers again. */
    @Override
    public void apply() {
        AppSettings.managerClassNames = new ArrayList<String>(Collections.list(managers.elements()));
        AppSettings.credentials = new ArrayList<RemoteLogSpec>(Collections.list(accounts.elements()));
        LogFileManagerRegistry.getInstance().reload();
    }
}
