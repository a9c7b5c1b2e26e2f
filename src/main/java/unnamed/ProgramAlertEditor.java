/*
 * Modal dialog that edits a ProgramAlert's program, parameters and execution directory. showEditor
 * copies the alert into the fields and blocks in setVisible. OK, Cancel or Escape end it through
 * close, which writes the fields back only when not cancelled and then disposes. The program field
 * has a document listener built around ProgramAlertFieldsUpdater. That updater enables OK only for
 * non-blank program text and fills an empty execution directory with the program's parent
 * directory. Browse buttons fill the fields from file choosers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.business.ProgramAlert;

public final class ProgramAlertEditor extends JDialog{
	private ProgramAlert config = null;
	
	JButton okButton = new JButton("OK");
	JTextField programField = new JTextField();
	private JTextField parametersField = new JTextField();
	JTextField executionDirField = new JTextField();
	private boolean cancelled = false;

	public ProgramAlertEditor (JDialog owner, ProgramAlert config) {
		super (owner, "Program alert editor", true);
		this.config = config;
		
		programField.getDocument().addDocumentListener(Cursors.createDocumentListener(new ProgramAlertFieldsUpdater (this)));
		
		final JButton browseButton = new JButton ("Browse...", Cursors.browseIcon);
		browseButton.addActionListener(new ProgramBrowseFileListener(this));
		
		final JButton browseDirButton = new JButton ("Browse...", Cursors.browseIcon);
		browseDirButton.addActionListener(new ProgramBrowseDirectoryListener(this));
		
		final JPanel hintPanel = new JPanel (new GridLayout (2, 1, 0, 0));
		Font smallFont = browseDirButton.getFont().deriveFont(Font.ITALIC, 10f);
		final JLabel entryHintLabel = new JLabel ("%e = log entry"); entryHintLabel.setFont(smallFont); entryHintLabel.setForeground(Color.DARK_GRAY);
		final JLabel fileHintLabel = new JLabel ("%f = log file"); fileHintLabel.setFont(smallFont); fileHintLabel.setForeground(Color.DARK_GRAY);
		hintPanel.add(entryHintLabel); hintPanel.add(fileHintLabel);
		
		final JPanel fieldsPanel = new JPanel();
		fieldsPanel.setBorder(new EmptyBorder (4, 4, 4, 4));
		final GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets (2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		// With weighty set, the rows share extra vertical space instead of bunching in the middle.
		c.weighty = 100.0;
		
		final JLabel programLabel = new JLabel ("Program: ", SwingConstants.RIGHT);
		final JLabel parametersLabel = new JLabel ("Parameters: ", SwingConstants.RIGHT);
		final JLabel executionDirLabel = new JLabel ("Execution directory: ", SwingConstants.RIGHT);
		
		// Three rows of label, field and extra control; the parameters row holds the %e/%f hint
		// labels where the other rows hold a Browse button.
		Commands.layoutGrid(fieldsPanel, new Component[][] {
				{programLabel, programField, browseButton},
				{parametersLabel, parametersField, hintPanel},
				{executionDirLabel, executionDirField, browseDirButton}
		}, 1, c);
		
		// OK starts disabled and is enabled only by the updater once the program field holds
		// non-blank text.
		okButton.setEnabled(false);
		okButton.addActionListener(new ProgramAlertOkListener(this));
		final ProgramAlertCancelAction cancelAction;
		final JButton cancelButton = new JButton(cancelAction = new ProgramAlertCancelAction(this, "Cancel"));
		
		final JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		buttonPanel.add(okButton); buttonPanel.add(cancelButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fieldsPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		okButton.setDefaultCapable(true);
		// Enter in a field triggers OK, but only while it is enabled.
		getRootPane().setDefaultButton (okButton);
		// Escape runs the same cancel action as the Cancel button.
		Commands.bindEscapeAction(getRootPane(), cancelAction);
		
		setSize (550, 170);
		Commands.centerOnOwner (this, owner);
	}
	
	/**
	 * Loads the alert into the fields and blocks until the modal dialog is disposed. Returns true
	 * only when closed through OK.
	 */
	public final boolean showEditor() {
		// Setting the program text runs the updater, which computes the OK state. On a first show
		// it may also fill the empty execution directory with the program's parent. The line after
		// next then replaces that with the stored directory.
		programField.setText(config.program);
		parametersField.setText(config.parameters);
		executionDirField.setText(config.executionDirectory);

		// Cancelled unless OK closes it, so the window's close button cancels too.
		cancelled = true;
		setVisible (true);
		
		return !cancelled;
	}
	
	protected final void close (boolean cancel) {
		// Reached with false from the OK listener and with true from the cancel action.
		cancelled = cancel;
		
		// If the dialog was not cancelled, save attributes in alert object
		if (cancelled == false) {
			config.program  = programField.getText().trim();
			// Unlike program and directory, parameters are not trimmed, so leading or trailing
			// spaces survive.
			config.parameters = parametersField.getText();
			config.executionDirectory = executionDirField.getText().trim();
		}
		
		// Disposing ends the blocking setVisible call in showEditor, which then returns based on
		// cancelled.
		dispose(); // Close the dialog window
	}

}
