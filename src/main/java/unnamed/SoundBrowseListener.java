/*
 * Opens a chooser limited to SoundFileFilter, starting in ActionManager's current directory. On
 * approval it writes the chosen file's absolute path into the sound file field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class SoundBrowseListener implements ActionListener {

	private SoundAlertEditor dialog;
	
	
	SoundBrowseListener(SoundAlertEditor dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		final JFileChooser chooser = new JFileChooser (ActionManager.getCurrentDirectory(true));
		chooser.setDialogTitle ("Choose a sound file...");
		// The all-files filter is removed, so the chooser offers only the sound filter.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new SoundFileFilter (dialog));
		
		final int res = chooser.showDialog(dialog, "OK");
		if (res == JFileChooser.APPROVE_OPTION) {
			final File sel = chooser.getSelectedFile();
			dialog.soundFileField.setText( sel.getAbsolutePath());
		}
	}
}
