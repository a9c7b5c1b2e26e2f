/*
 * Opens a directory-only chooser, starting in the directory that ActionManager reports. On
 * approval it writes the chosen directory's absolute path into the editor's execution directory
 * field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class ProgramBrowseDirectoryListener implements ActionListener {

	private ProgramAlertEditor dialog;
	
	ProgramBrowseDirectoryListener (ProgramAlertEditor dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed (ActionEvent e) {
		final JFileChooser chooser = new JFileChooser (ActionManager.getCurrentDirectory(true));
		chooser.setDialogTitle ("Choose a directory where to run program...");
		chooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
		
		final int res = chooser.showDialog(dialog, "OK");
		// Cancel or a chooser error returns another option, so the field stays unchanged.
		if (res == JFileChooser.APPROVE_OPTION) {
			final File sel = chooser.getSelectedFile();
			dialog.executionDirField.setText( sel.getAbsolutePath());
		}
	}
}
