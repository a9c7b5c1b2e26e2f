package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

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

import com.tortaria.logmx.AppSettings;
import com.tortaria.logmx.business.EmailAlert;
import com.tortaria.logmx.business.SmtpSettings;
import com.tortaria.logmx.util.ErrorDialogs;

/**
 * Modal editor for an EmailAlert (recipients, subject and text, where %e is the entry and %f the
 * file), and for the SMTP server all e-mail alerts use (AppSettings.smtpSettings). The fields used
 * by the listener classes are package-private so those classes can reach them.
 */
public final class EmailAlertEditor extends JDialog {
	private EmailAlert config = null;
	
	JButton okButton = new JButton ("OK");
	JTextField toField = new JTextField();
	JTextField ccField = new JTextField();
	JTextField bccField = new JTextField();
	private JTextField subjectField = new JTextField();
	private JTextArea textArea = new JTextArea (4, 30);
	JTextField hostField = new JTextField();
	JTextField portField = new JTextField (5);
	JTextField fromField = new JTextField();
	private JCheckBox sslCheckBox = new JCheckBox ("SSL (smtps)");
	JCheckBox authCheckBox = new JCheckBox ("Authentication");
	JTextField userField = new JTextField();
	JPasswordField passwordField = new JPasswordField();
	private boolean cancelled = false;


	public EmailAlertEditor (JDialog owner, EmailAlert config) {
		super (owner, "E-mail alert editor", true);
		this.config = config;
		
		// Each edit of these fields, and each click on the authentication checkbox, re-runs
		// EmailAlertFieldsUpdater.
		final EmailAlertFieldsUpdater fieldsUpdater = new EmailAlertFieldsUpdater (this);
		for (final JTextField field : new JTextField[] {toField, ccField, bccField, hostField, portField, fromField}) {
			field.getDocument().addDocumentListener(Cursors.createDocumentListener(fieldsUpdater));
		}
		authCheckBox.addActionListener(new EmailAuthToggleListener (this));
		
		final Font smallFont = okButton.getFont().deriveFont(Font.ITALIC, 10f);
		final JPanel hintPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 8, 0));
		for (final String hint : new String[] {"%e = log entry", "%f = log file"}) {
			final JLabel hintLabel = new JLabel (hint);
			hintLabel.setFont(smallFont); hintLabel.setForeground(Color.DARK_GRAY);
			hintPanel.add(hintLabel);
		}
		final GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets (2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		
		final JPanel messagePanel = new JPanel();
		messagePanel.setBorder(BorderFactory.createTitledBorder("Message"));
		Commands.layoutGrid(messagePanel, new Component[][] {
				{label("To: "), toField},
				{label("Cc: "), ccField},
				{label("Bcc: "), bccField},
				{label("Subject: "), subjectField},
				{label("Text: "), new JScrollPane (textArea)},
				{null, hintPanel}
		}, 1, c);
		
		final JPanel serverPanel = new JPanel();
		serverPanel.setBorder(BorderFactory.createTitledBorder("SMTP server (all e-mail alerts)"));
		Commands.layoutGrid(serverPanel, new Component[][] {
				{label("Host: "), hostField, label("Port: "), portField},
				{label("From: "), fromField, sslCheckBox, null},
				{label("User: "), userField, authCheckBox, null},
				{label("Password: "), passwordField, null, null}
		}, 1, c);
		
		okButton.addActionListener(new EmailAlertOkListener(this));
		final EmailAlertCancelAction cancelAction;
		final JButton cancelButton = new JButton(cancelAction = new EmailAlertCancelAction(this, "Cancel"));
		
		final JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		buttonPanel.add(okButton); buttonPanel.add(cancelButton);
		
		final JPanel fieldsPanel = new JPanel (new BorderLayout (4, 4));
		fieldsPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		fieldsPanel.add(messagePanel, BorderLayout.CENTER);
		fieldsPanel.add(serverPanel, BorderLayout.SOUTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fieldsPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton (okButton);
		Commands.bindEscapeAction(getRootPane(), cancelAction);
		
		setSize (560, 420);
		Commands.centerOnOwner (this, owner);
	}
	
	private static JLabel label (String text) {
		return new JLabel (text, SwingConstants.RIGHT);
	}
	
	/**
	 * Loads the alert and the SMTP settings into the fields and blocks until the dialog is closed.
	 *
	 * @return false if cancelled
	 */
	public final boolean showEditor() {
		toField.setText(config.to);
		ccField.setText(config.cc);
		bccField.setText(config.bcc);
		subjectField.setText(config.subject);
		textArea.setText(config.text);
		final SmtpSettings smtp = AppSettings.smtpSettings;
		hostField.setText(smtp.host);
		portField.setText("" + smtp.port);
		fromField.setText(smtp.from);
		sslCheckBox.setSelected(smtp.ssl);
		authCheckBox.setSelected(smtp.auth);
		userField.setText(smtp.user);
		try {
			passwordField.setText(smtp.password == null || smtp.password.isEmpty() ? ""
					: new String (PasswordCipher.decrypt(smtp.password)));
		} catch (Exception e) {
			passwordField.setText("");
		}
		new EmailAlertFieldsUpdater (this).run();
		
		// Cancelled unless OK closes it, so the window's close button cancels too.
		cancelled = true;
		setVisible (true);
		return !cancelled;
	}
	
	/**
	 * The port number of the port field, or -1 when it is not a number up to 65535.
	 */
	final int port() {
		try {
			final int port = Integer.parseInt(portField.getText().trim());
			return port <= 65535 ? port : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	protected final void close (boolean cancel) {
		cancelled = cancel;
		
		// If the dialog was not cancelled, save the SMTP settings, then the alert
		if (cancelled == false) {
			final SmtpSettings smtp = new SmtpSettings();
			smtp.host = hostField.getText().trim();
			smtp.port = port();
			smtp.from = fromField.getText().trim();
			smtp.ssl = sslCheckBox.isSelected();
			smtp.auth = authCheckBox.isSelected();
			smtp.user = userField.getText().trim();
			try {
				final char[] password = passwordField.getPassword();
				smtp.password = password.length == 0 ? null : PasswordCipher.encrypt(password);
			} catch (Exception e) {
				// The dialog stays open, and neither the settings nor the alert are changed.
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
		
		dispose(); // Close the dialog window
	}
}
