/*
 * Checkbox listener that disables the sound file field, its label and browse button while the
 * system sound is chosen, and recomputes the OK state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;

final class SystemSoundToggleListener implements ItemListener {

	private JButton button;
	private JLabel label;
	private SoundAlertEditor dialog;
	
	
	SystemSoundToggleListener (SoundAlertEditor dialog, JButton button, JLabel label) {
		this.dialog = dialog;
		this.button = button;
		this.label = label;
	}
	
	public final void itemStateChanged (ItemEvent e) {
		final boolean en = dialog.useSystemSoundCheckBox.isSelected() == false;
		dialog.soundFileField.setEnabled (en);
		button.setEnabled (en);
		label.setEnabled (en);
		// Recomputed here because a toggle fires no document event. For example, unticking with an
		// empty path disables OK.
		dialog.okButton.setEnabled( dialog.useSystemSoundCheckBox.isSelected()
				|| dialog.soundFileField.getText().trim().length() != 0);
	}
}
