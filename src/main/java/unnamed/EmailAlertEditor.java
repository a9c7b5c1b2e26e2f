package unnamed;

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.EmailAlert;
import com.tortaria.logmx.business.SmtpSettings;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal editor for an EmailAlert (recipients, subject and text, where %e is the entry and %f the
 * file), and for the SMTP server all e-mail alerts use (AppSettings.smtpSettings).
 */
public final class EmailAlertEditor extends JDialog {

    private final EmailAlert config;
    private final JButton okButton = new JButton("OK");
    private final JTextField toField = new JTextField();
    private final JTextField ccField = new JTextField();
    private final JTextField bccField = new JTextField();
    private final JTextField subjectField = new JTextField();
    private final JTextArea textArea = new JTextArea(4, 30);
    private final JTextField hostField = new JTextField();
    private final JTextField portField = new JTextField(5);
    private final JTextField fromField = new JTextField();
    private final JCheckBox sslCheck = new JCheckBox("SSL (smtps)");
    private final JCheckBox authCheck = new JCheckBox("Authentication");
    private final JTextField userField = new JTextField();
    private final JPasswordField passwordField = new JPasswordField();
    private boolean cancelled = false;

    public EmailAlertEditor(JDialog owner, EmailAlert config) {
        super(owner, "E-mail alert editor", true);
        this.config = config;

        Runnable updater = new Runnable() {
            @Override
            public void run() {
                updateFields();
            }
        };
        for (JTextField f : new JTextField[] {toField, ccField, bccField, hostField, portField, fromField}) {
            f.getDocument().addDocumentListener(Cursors.createDocumentListener(updater));
        }
        authCheck.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateFields();
            }
        });

        Font smallFont = okButton.getFont().deriveFont(Font.ITALIC, 10f);
        JPanel hintPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
        for (String hint : new String[] {"%e = log entry", "%f = log file"}) {
            JLabel label = new JLabel(hint);
            label.setFont(smallFont);
            label.setForeground(Color.DARK_GRAY);
            hintPanel.add(label);
        }
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.fill = GridBagConstraints.HORIZONTAL;
        JPanel messagePanel = new JPanel();
        messagePanel.setBorder(BorderFactory.createTitledBorder("Message"));
        Commands.layoutGrid(messagePanel, new Component[][] {
            {label("To: "), toField},
            {label("Cc: "), ccField},
            {label("Bcc: "), bccField},
            {label("Subject: "), subjectField},
            {label("Text: "), new JScrollPane(textArea)},
            {null, hintPanel}}, 1, c);

        JPanel serverPanel = new JPanel();
        serverPanel.setBorder(BorderFactory.createTitledBorder("SMTP server (all e-mail alerts)"));
        Commands.layoutGrid(serverPanel, new Component[][] {
            {label("Host: "), hostField, label("Port: "), portField},
            {label("From: "), fromField, sslCheck, null},
            {label("User: "), userField, authCheck, null},
            {label("Password: "), passwordField, null, null}}, 1, c);

        okButton.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        });
        AbstractAction cancelAction = new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                close(true);
            }
        };
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(new JButton(cancelAction));

        JPanel fieldsPanel = new JPanel(new BorderLayout(4, 4));
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        fieldsPanel.add(messagePanel, BorderLayout.CENTER);
        fieldsPanel.add(serverPanel, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fieldsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        okButton.setDefaultCapable(true);
        getRootPane().setDefaultButton(okButton);
        Commands.bindEscapeAction(getRootPane(), cancelAction);

        setSize(560, 420);
        Commands.centerOnOwner(this, owner);
    }

    private static JLabel label(String text) {
        return new JLabel(text, SwingConstants.RIGHT);
    }

    /**
     * Loads the alert and the SMTP settings into the fields and blocks until the dialog is closed.
     *
     * @return false if cancelled
     */
    public boolean showEditor() {
        toField.setText(config.to);
        ccField.setText(config.cc);
        bccField.setText(config.bcc);
        subjectField.setText(config.subject);
        textArea.setText(config.text);
        SmtpSettings smtp = AppSettings.smtpSettings;
        hostField.setText(smtp.host);
        portField.setText("" + smtp.port);
        fromField.setText(smtp.from);
        sslCheck.setSelected(smtp.ssl);
        authCheck.setSelected(smtp.auth);
        userField.setText(smtp.user);
        try {
            passwordField.setText(smtp.password == null || smtp.password.isEmpty() ? ""
                : new String(PasswordCipher.decrypt(smtp.password)));
        } catch (Exception e) {
            passwordField.setText("");
        }
        updateFields();
        cancelled = false;
        setVisible(true);
        return !cancelled;
    }

    /** OK needs a recipient, a host, a sender and a port number; user and password need auth. */
    private void updateFields() {
        boolean recipient = !(toField.getText() + ccField.getText() + bccField.getText()).trim().isEmpty();
        okButton.setEnabled(recipient && !hostField.getText().trim().isEmpty()
            && !fromField.getText().trim().isEmpty() && port() > 0);
        userField.setEnabled(authCheck.isSelected());
        passwordField.setEnabled(authCheck.isSelected());
    }

    private int port() {
        try {
            int port = Integer.parseInt(portField.getText().trim());
            return port <= 65535 ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void close(boolean cancel) {
        cancelled = cancel;
        if (!cancel) {
            SmtpSettings smtp = new SmtpSettings();
            smtp.host = hostField.getText().trim();
            smtp.port = port();
            smtp.from = fromField.getText().trim();
            smtp.ssl = sslCheck.isSelected();
            smtp.auth = authCheck.isSelected();
            smtp.user = userField.getText().trim();
            try {
                char[] password = passwordField.getPassword();
                smtp.password = password.length == 0 ? null : PasswordCipher.encrypt(password);
            } catch (Exception e) {
                ErrorDialogs.showError("The password could not be encrypted: " + e.getMessage(), this);
                return;
            }
            AppSettings.smtpSettings = smtp;
            config.to = toField.getText().trim();
            config.cc = ccField.getText().trim();
            config.bcc = bccField.getText().trim();
            config.subject = subjectField.getText();
            config.text = textArea.getText();
        }
        dispose();
    }
}
