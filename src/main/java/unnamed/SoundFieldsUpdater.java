package unnamed;

/**
 * Runs on each sound file field edit to re-check the OK button.
 */
final class SoundFieldsUpdater implements Runnable {
	private SoundAlertEditor dialog;
	
	
	SoundFieldsUpdater (SoundAlertEditor dialog) {
		this.dialog = dialog;
	}
	
	public final void run() { // Update fields status
		// Disable OK button if 'use System sound' checkbox is not selected *and*
		// sound file field is empty
		dialog.okButton.setEnabled(dialog.useSystemSoundCheckBox.isSelected()
				|| dialog.soundFileField.getText().trim().length() != 0);
	}
}
