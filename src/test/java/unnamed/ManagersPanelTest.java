package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.mgr.LogFileManagerRegistry;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Managers page of the options dialog: its manager list and its remote accounts, edited
 * with the account dialog. The second test takes the SSH manager out of the list.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManagersPanelTest {

    private static final String SSH_MANAGER = "com.tortaria.logmx.mgr.managers.SshFileManager";

    @BeforeClass
    public static void startWindow() throws Exception {
        WindowTestSupport.start();
        // deletions are confirmed, errors printed
        ErrorDialogs.setConsoleMode(true);
    }

    private static ManagersPanel openPage() throws Exception {
        return WindowTestSupport.onEdt(() -> find(new OptionsDialog(MainWindow.getInstance()), ManagersPanel.class));
    }

    private static <T extends Component> T find(Container c, Class<T> type) {
        List<T> all = findAll(c, type);
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T extends Component> List<T> findAll(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                found.addAll(findAll((Container)child, type));
            }
        }
        return found;
    }

    /** Clicks the n-th button of that text, which opens a modal dialog, and waits for the dialog. */
    private static <T extends Window> T clickForDialog(Container c, String text, int n, Class<T> type)
        throws Exception {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        for (AbstractButton b : findAll(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                buttons.add(b);
            }
        }
        SwingUtilities.invokeLater(() -> buttons.get(n).doClick());
        AtomicReference<T> dialog = new AtomicReference<T>();
        WindowTestSupport.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    dialog.set(type.cast(w));
                    return true;
                }
            }
            return false;
        }, text);
        return dialog.get();
    }

    /** Clicks a button of a dialog and waits until it is closed and its opener has gone on. */
    private static void close(Window dialog, String button) throws Exception {
        clickForDialog(dialog, button, 0, Window.class);
        WindowTestSupport.waitFor(() -> !dialog.isShowing(), "closed dialog");
        // what the opener does once the dialog is closed runs before this
        WindowTestSupport.onEdt(() -> { });
    }

    @Test
    public void accountsAreEditedOnCopiesAndAppliedWithEncryptedPassword() throws Exception {
        ManagersPanel page = openPage();
        UserAccountDialog add = clickForDialog(page, "Add...", 1, UserAccountDialog.class);
        WindowTestSupport.onEdt(() -> {
            add.userField.setText("alice");
            add.hostField.setText("logs.example");
            add.passwordField.setText("pw");
        });
        close(add, "OK");
        WindowTestSupport.onEdt(() -> page.apply());
        RemoteLogSpec stored = EntryFilter.findCredential("alice", "logs.example", "scp");
        assertEquals("pw", new String(PasswordCipher.decrypt(stored.getPassword())));
        WindowTestSupport.onEdt(() -> page.accountList.setSelectedIndex(page.accounts.size() - 1));
        UserAccountDialog edit = clickForDialog(page, "Edit...", 0, UserAccountDialog.class);
        WindowTestSupport.onEdt(() -> edit.userField.setText("bob"));
        close(edit, "OK");
        assertEquals("bob", page.accounts.lastElement().getUser());
        assertEquals("alice", stored.getUser());
        assertEquals(stored.getPassword(), page.accounts.lastElement().getPassword());
    }

    @Test
    public void onlyManagerClassesAreAddedAndTheRegistryFollowsTheList() throws Exception {
        ManagersPanel page = openPage();
        Window input = clickForDialog(page, "Add...", 0, javax.swing.JDialog.class);
        WindowTestSupport.onEdt(() -> find(find((Container)input, JOptionPane.class), JTextField.class)
            .setText("java.lang.String"));
        close(input, "OK");
        assertFalse(page.managers.contains("java.lang.String"));
        WindowTestSupport.onEdt(() -> {
            page.managerList.setSelectedValue(SSH_MANAGER, false);
            for (AbstractButton b : findAll(page, AbstractButton.class)) {
                if ("Delete".equals(b.getText())) {
                    b.doClick();
                    break;
                }
            }
            page.apply();
        });
        assertFalse(AppSettings.managerClassNames.contains(SSH_MANAGER));
        try {
            LogFileManagerRegistry.getInstance().findManagerFor("scp://tester@localhost/app.log");
            fail("scp is still served");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("scp"));
        }
    }
}
