/*
 * Modal dialog that edits a SoundAlert: either the system default sound or a sound file path.
 * showEditor loads the alert and blocks in setVisible until close disposes the dialog. OK, Cancel
 * or Escape reach close, which copies the checkbox and path back only when not cancelled. Toggling
 * the checkbox enables or disables the file row and recomputes OK. Edits to the path field go to
 * SoundFieldsUpdater. Both apply one rule: OK is allowed when the system sound is chosen or the
 * path is non-blank.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.business.SoundAlert;

public final class SoundAlertEditor extends JDialog {
	private SoundAlert config = null;
	
	JButton okButton = new JButton ("OK");
	JCheckBox useSystemSoundCheckBox = new JCheckBox ("Use default System sound");
	JTextField soundFileField = new JTextField();
	private boolean cancelled = false;


	public SoundAlertEditor (JDialog owner, SoundAlert config) {
		super (owner, "Sound alert editor", true);
		this.config = config;
		
		final JLabel label = new JLabel ("Sound file: ", SwingConstants.RIGHT);

		final JButton browseButton = new JButton ("Browse...", Cursors.browseIcon);
		browseButton.addActionListener( new SoundBrowseListener (this));

		// The label and browse button are local, so the toggle listener is handed them to enable
		// or disable with the field.
		useSystemSoundCheckBox.addItemListener(new SystemSoundToggleListener (this, browseButton, label));

		soundFileField.getDocument().addDocumentListener(
				Cursors.createDocumentListener(new SoundFieldsUpdater(this)));
		
		final JPanel soundPanel = new JPanel (new GridBagLayout());
		soundPanel.setBorder (new EmptyBorder (4, 4, 4, 4));
		final GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets (2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0;
		c.weighty = 100.0;

		c.gridx = 0; c.gridy = 0; c.gridwidth = 3;
		soundPanel.add( useSystemSoundCheckBox, c);
		
		c.gridwidth = 1;
		c.gridy = 1;
		
		c.gridx = 0;
		soundPanel.add( label, c);
		// Only the path field has weightx 1, so it takes all spare width while the label and
		// button keep their preferred size.
		c.gridx = 1; c.weightx = 1.0;
		soundPanel.add( soundFileField, c);
		c.weightx = 0.0; c.gridx = 2;
		soundPanel.add( browseButton, c);
		
		// OK starts disabled. If showEditor leaves the checkbox unticked and loads an empty path,
		// no event fires, and OK stays off until the user types or ticks the box.
		okButton.setEnabled (false);
		okButton.addActionListener (new SoundAlertOkListener(this));
		final SoundAlertCancelAction cancelAction;
		final JButton cancelButton = new JButton (cancelAction = new SoundAlertCancelAction(this, "Cancel"));
		
		final JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		buttonPanel.add(okButton); buttonPanel.add(cancelButton);

		getContentPane().setLayout (new BorderLayout());
		getContentPane().add (soundPanel, BorderLayout.CENTER);
		getContentPane().add (buttonPanel, BorderLayout.SOUTH);
		
		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton (okButton);
		Commands.bindEscapeAction (getRootPane(), cancelAction);

		setSize (550, 170);
		Commands.centerOnOwner (this, owner);
	}

	/**
	 * The checkbox is set before the text so that the updater run by setText sees its new state.
	 * setSelected notifies the item listener only when the state changes. Returns true only after
	 * OK; the window's close button cancels too.
	 */
	public final boolean showEditor() {
		useSystemSoundCheckBox.setSelected(config.useSystemSound);
		soundFileField.setText(config.soundFile);
		
		cancelled = true;
		setVisible (true);
		return !cancelled;
	}
	

	protected final void close (boolean cancel) {
		cancelled = cancel;
		
		// If the dialog was not cancelled, save attributes in alert object
		if (cancelled == false) {
			config.useSystemSound = useSystemSoundCheckBox.isSelected();
			// With the system sound chosen, the path is stored as null, discarding any text left
			// in the disabled field.
			config.soundFile = useSystemSoundCheckBox.isSelected() ? null : soundFileField.getText().trim();
		}
		
		dispose(); // Close the dialog window
	}
}
