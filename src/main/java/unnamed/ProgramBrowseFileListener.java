/*
 * Opens a chooser that shows all files, starting in ActionManager's current directory, and on
 * approval puts the chosen file's absolute path in the program field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class ProgramBrowseFileListener implements ActionListener {

	private ProgramAlertEditor dialog;
	
	
	ProgramBrowseFileListener(ProgramAlertEditor dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		final JFileChooser chooser = new JFileChooser (ActionManager.getCurrentDirectory(true));
		chooser.setDialogTitle ("Choose a program to execute...");
		chooser.setAcceptAllFileFilterUsed(true);
		
		final int res = chooser.showDialog(dialog, "OK");
		if (res == JFileChooser.APPROVE_OPTION) {
			final File sel = chooser.getSelectedFile();
			// This edit fires the program field's listener, which can enable OK and fill an empty
			// execution directory.
			dialog.programField.setText( sel.getAbsolutePath());
		}
	}
}
