/*
 * Opens remote logs through the main window against an Apache SSHD server started once for the
 * class. The server runs on a free port, offers only keyboard-interactive login and serves SFTP
 * from a temporary root. The tests cover opening with a stored account, following lines appended
 * on the server, a wrong password typed in the password dialog, and closing that dialog.
 * System.err is copied into a buffer so the authentication error can be found in what was printed.
 */
package com.tortaria.logmx.mgr.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.util.ErrorDialogs;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.keyboard.UserAuthKeyboardInteractiveFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.EntryFilter;
import unnamed.LogTab;
import unnamed.MainWindow;
import unnamed.PasswordCipher;
import unnamed.PasswordDialog;
import unnamed.RemoteLogSpec;
import unnamed.WindowTestSupport;

/**
 * Remote logs through the window, from an SSH server started in the test (user "tester",
 * password "secret", keyboard-interactive only, SFTP rooted at a temporary folder).
 */
public class SshFileManagerTest {

    private static SshServer sshd;
    private static Path root;
    /**
     * Everything printed to System.err after setup; the wrong-password test searches it.
     */
    private static final ByteArrayOutputStream errors = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        root = Files.createTempDirectory("sftp-root");
        Files.createDirectories(root.resolve("logs"));
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("localhost");
        // Port 0 lets the system choose; url reads the chosen port back with getPort.
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(
            Files.createTempDirectory("sshd-key").resolve("host.ser")));
        sshd.setPasswordAuthenticator((user, pwd, session) -> "tester".equals(user) && "secret".equals(pwd));
        // Keyboard-interactive is the only login method offered to clients.
        sshd.setUserAuthFactories(Collections.singletonList(UserAuthKeyboardInteractiveFactory.INSTANCE));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.start();
        WindowTestSupport.start();
        // the host key question is answered yes, errors are printed
        ErrorDialogs.setConsoleMode(true);
        AppSettings.remoteRefreshInterval = 300;
        PrintStream err = System.err;
        // Each byte goes to the previous stream and to the buffer. Autoflush on the PrintStream
        // keeps the buffer current as messages are printed.
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                errors.write(b);
            }
        }, true));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        sshd.stop(true);
    }

    private static String url(String host, String name) {
        // The same server is reached as localhost or 127.0.0.1. Stored accounts are looked up by
        // host, so the two names keep the stored account of one apart from the other.
        return "scp://tester@" + host + ":" + sshd.getPort() + "/logs/" + name;
    }

    /** Writes a log of these messages on the server and opens it with a stored account. */
    private static LogTab openWithAccount(String name, String... messages) throws Exception {
        write(name, StandardOpenOption.CREATE, messages);
        // Adds the account only once, since the tests share the static credential list.
        if (EntryFilter.findCredential("tester", "localhost", "scp") == null) {
            AppSettings.credentials.add(new RemoteLogSpec("tester", "localhost", "scp",
                PasswordCipher.encrypt("secret".toCharArray()), null, null));
        }
        String url = url("localhost", name);
        WindowTestSupport.onEdt(() -> MainWindow.getInstance().openFile(url));
        // Returns once the tab for this URL is open.
        return WindowTestSupport.waitForTab(url);
    }

    private static void write(String name, StandardOpenOption option, String... messages) throws Exception {
        String[] lines = new String[messages.length];
        for (int i = 0; i < lines.length; i++) {
            // Lines one second apart, starting at second 0. The single digit for the second limits
            // a call to ten messages, 0 to 9.
            lines[i] = "2026-12-17 10:00:0" + i + ",123 [main] INFO  com.example.App - " + messages[i];
        }
        // CREATE makes a new log, and APPEND alone adds to an existing one. WRITE and APPEND are
        // always added, so existing content is kept.
        Files.write(root.resolve("logs").resolve(name), Arrays.asList(lines), StandardCharsets.UTF_8,
            option, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
    }

    private static PasswordDialog waitForPasswordDialog() throws Exception {
        PasswordDialog dialog = WindowTestSupport.showing(PasswordDialog.class);
        // answered only once the asking thread waits in the modal loop: a hide just before it would be missed
        WindowTestSupport.waitFor(() -> Thread.getAllStackTraces().values().stream().anyMatch(t -> Arrays.stream(t)
            .anyMatch(f -> f.getClassName().endsWith("WaitDispatchSupport") && f.getMethodName().equals("enter"))),
            "modal loop");
        return dialog;
    }

    @Test
    public void opensRemoteLogWithStoredAccount() throws Exception {
        LogTab tab = openWithAccount("app.log", "started", "listening", "stopped");
        assertEquals(3, tab.entries.size());
        assertEquals("listening", tab.entries.get(1).getMessage());
    }

    @Test
    public void showsLinesAddedOnTheServer() throws Exception {
        LogTab tab = openWithAccount("tail.log", "first");
        // lets the tab's poller take the file's size before it grows
        Thread.sleep(2500);
        write("tail.log", StandardOpenOption.APPEND, "second", "third");
        // Three entries: the first and the two appended.
        WindowTestSupport.waitFor(() -> tab.entries.size() == 3, "new remote entries");
        assertEquals("third", tab.entries.get(2).getMessage());
    }

    @Test
    public void wrongPasswordReportsTheErrorAndStoresNothing() throws Exception {
        write("app2.log", StandardOpenOption.CREATE, "started");
        String url = url("127.0.0.1", "app2.log");
        WindowTestSupport.onEdt(() -> MainWindow.getInstance().openFile(url));
        PasswordDialog dialog = waitForPasswordDialog();
        WindowTestSupport.onEdt(() -> {
            // A wrong password with the checkbox ticked; the test then expects that no account was
            // stored for this host.
            WindowTestSupport.components(dialog, JPasswordField.class).get(0).setText("wrong");
            WindowTestSupport.components(dialog, JCheckBox.class).get(0).setSelected(true);
            dialog.getRootPane().getDefaultButton().doClick();
        });
        // Waits both for the printed error and for loading to end, so the checks below see the
        // final state.
        WindowTestSupport.waitFor(() -> errors.toString().contains("Auth fail")
            && !MainWindow.getInstance().isLoading(), "authentication error");
        assertNull(EntryFilter.findCredential("tester", "127.0.0.1", "scp"));
        for (LogTab t : MainWindow.getInstance().getNonNullTabs()) {
            // No open tab may have a manager on this URL; tabs without a manager pass.
            assertTrue(t.manager == null || !url.equals(t.manager.getCurrentURL()));
        }
    }

    @Test
    public void closingThePasswordDialogGivesNoPassword() throws Exception {
        AtomicReference<String> result = new AtomicReference<String>("not returned");
        // Asks on a thread of its own, since showAndGetPassword only returns once the dialog
        // closes.
        Thread asker = new Thread(() -> result.set(
            new PasswordDialog("tester", "localhost", "scp", "password").showAndGetPassword()));
        asker.start();
        PasswordDialog dialog = waitForPasswordDialog();
        // Closing the window uses neither button, and the result must be null rather than the
        // initial "not returned".
        WindowTestSupport.onEdt(() -> dialog.dispatchEvent(
            new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        // Waits up to 10 seconds. If the call never returned, the marker stays and the assertion
        // fails.
        asker.join(10000);
        assertNull(result.get());
    }
}
