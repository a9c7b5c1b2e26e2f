package unnamed;

import java.io.File;

/**
 * Keeps OK and the execution directory in step with the program field. Runs on each program field
 * edit.
 */
final class ProgramAlertFieldsUpdater implements Runnable {
	private ProgramAlertEditor dialog;
	
	
	ProgramAlertFieldsUpdater(ProgramAlertEditor dialog){
		this.dialog = dialog;
	}
	
	public final void run() { // Update fields status
		// Disable OK button if program field is empty
		final int nameLen = dialog.programField.getText().trim().length();
		dialog.okButton.setEnabled ( nameLen != 0);
		
		// If "Execution directory" field is empty, enter in it
		// the "Program" field parent directory
		if (dialog.executionDirField.getText().trim().length() == 0) {
			final String str = dialog.programField.getText().trim();
			if (str.length() != 0) {
				File f = new File (str);
				// Only a blank directory is filled, so one already typed or browsed is never
				// overwritten. A path with no parent gives null, which leaves the field empty.
				final String parent = f.getParent();
				dialog.executionDirField.setText( parent);
			}
		}
	}
}
