/*
 * Opens the Managers page of a new options dialog for each test and edits it by pressing its
 * buttons, then calls apply and checks what reached the settings and the manager registry. A
 * dialog opened by a button is awaited with showing, filled on the event thread and closed with
 * close, which also lets the opener finish its follow-up work. Tests run in name order because the
 * second removes the SSH manager class from the settings and the registry, and nothing puts it
 * back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.WindowTestSupport.button;
import static unnamed.WindowTestSupport.components;
import static unnamed.WindowTestSupport.onEdt;
import static unnamed.WindowTestSupport.optionPane;
import static unnamed.WindowTestSupport.press;
import static unnamed.WindowTestSupport.showing;
import static unnamed.WindowTestSupport.waitFor;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.mgr.LogFileManagerRegistry;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.Container;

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

    /**
     * The class name the second test selects in the manager list and then expects gone from the
     * settings.
     */
    private static final String SSH_MANAGER = "com.tortaria.logmx.mgr.managers.SshFileManager";

    @BeforeClass
    public static void startWindow() throws Exception {
        // Started with no files: these tests need the main window only as the owner of the options
        // dialog.
        WindowTestSupport.start();
        // deletions are confirmed, errors printed
        ErrorDialogs.setConsoleMode(true);
    }

    private static ManagersPanel openPage() throws Exception {
        // A new OptionsDialog is built each time and its first ManagersPanel returned; the dialog
        // itself is never shown.
        return onEdt(() -> components(new OptionsDialog(MainWindow.getInstance()), ManagersPanel.class).get(0));
    }

    /** Clicks a button of a dialog and waits until it is closed and its opener has gone on. */
    private static void close(Container dialog, String button) throws Exception {
        press(dialog, button);
        waitFor(() -> !dialog.isShowing(), "closed dialog");
        // what the opener does once the dialog is closed runs before this
        onEdt(() -> { });
    }

    @Test
    public void accountsAreEditedOnCopiesAndAppliedWithEncryptedPassword() throws Exception {
        ManagersPanel page = openPage();
        // the second Add... is the accounts' one
        AbstractButton addAccount = components(page, AbstractButton.class, b -> "Add...".equals(b.getText())).get(1);
        // Queued, because the account dialog is modal and would hold the event thread until
        // closed; showing then waits for it to appear.
        SwingUtilities.invokeLater(addAccount::doClick);
        UserAccountDialog add = showing(UserAccountDialog.class);
        onEdt(() -> {
            add.userField.setText("alice");
            add.hostField.setText("logs.example");
            add.passwordField.setText("pw");
        });
        close(add, "OK");
        // apply stores the new account in the settings, where findCredential looks it up by user,
        // host and scp.
        onEdt(() -> page.apply());
        RemoteLogSpec stored = EntryFilter.findCredential("alice", "logs.example", "scp");
        // The stored password is encrypted; decrypting it gives back the typed text.
        assertEquals("pw", new String(PasswordCipher.decrypt(stored.getPassword())));
        // Selects the account just added, the last one on the page.
        onEdt(() -> page.accountList.setSelectedIndex(page.accounts.size() - 1));
        press(page, "Edit...");
        UserAccountDialog edit = showing(UserAccountDialog.class);
        onEdt(() -> edit.userField.setText("bob"));
        close(edit, "OK");
        // The page's account changes while the stored one keeps its user, so edits go to a copy
        // until apply.
        assertEquals("bob", page.accounts.lastElement().getUser());
        assertEquals("alice", stored.getUser());
        // The copy still carries the same encrypted password as the stored account.
        assertEquals(stored.getPassword(), page.accounts.lastElement().getPassword());
    }

    @Test
    public void onlyManagerClassesAreAddedAndTheRegistryFollowsTheList() throws Exception {
        ManagersPanel page = openPage();
        press(page, "Add...");
        JOptionPane input = optionPane();
        // A class that exists but is not a file manager.
        onEdt(() -> components(input, JTextField.class).get(0).setText("java.lang.String"));
        close(input, "OK");
        // The input dialog closes, but the class is not added to the list.
        assertFalse(page.managers.contains("java.lang.String"));
        onEdt(() -> {
            page.managerList.setSelectedValue(SSH_MANAGER, false);
            button(page, "Delete").doClick();
            page.apply();
        });
        assertFalse(AppSettings.managerClassNames.contains(SSH_MANAGER));
        try {
            // With no manager left for scp, the registry is expected to throw an exception whose
            // message names the protocol.
            LogFileManagerRegistry.getInstance().findManagerFor("scp://tester@localhost/app.log");
            fail("scp is still served");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("scp"));
        }
    }
}
