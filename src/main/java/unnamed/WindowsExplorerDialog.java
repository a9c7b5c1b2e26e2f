/*
 * Modal dialog whose buttons add or remove a Windows Explorer context menu item by running a
 * bundled setup program. A checkbox chooses all users or the current user. The constructor builds
 * and shows the dialog, so it blocks until the dialog closes. runContextMenuSetup, called by the
 * install action with true, picks the 32- or 64-bit setup executable and builds its command line.
 * It then runs the program, waits for its exit code and reports failures in an error dialog.
 */
package unnamed;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.util.ErrorDialogs;
import com.tortaria.logmx.util.StringUtils;
import com.tortaria.logmx.util.WindowsNativeUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class WindowsExplorerDialog extends JDialog {

	private OptionsDialog owner = null;
	
	private JButton addToContextMenuButton =
		new JButton ("<HTML><DIV align=\"center\">Add an item to Windows context menu" +
				"<BR>(so that you can open any file with LogMX)</DIV></HTML>");
	private JButton removeFromContextMenuButton = new JButton ("Remove item from Windows context menu");
	JCheckBox allUsersCheckBox = new JCheckBox ("Add/Remove for all users (admin rights required)");
	private JButton closeButton = new JButton ("Close");


	public WindowsExplorerDialog (OptionsDialog owner) {
		super (owner, "Windows Explorer Integration", true);
		this.owner = owner;
		
		allUsersCheckBox.setSelected(true);

		addToContextMenuButton.setIcon(OptionsDialog.ADD_ICON);
		addToContextMenuButton.addActionListener(new InstallContextMenuAction (this));
		
		removeFromContextMenuButton.setIcon(OptionsDialog.DELETE_ICON);
		removeFromContextMenuButton.addActionListener(new RemoveContextMenuAction (this));
		
		final WindowsExplorerCloseAction closeAction = new WindowsExplorerCloseAction (this, "Close");
		closeButton.addActionListener(closeAction);
		
		final JPanel optionsPanel = new JPanel();
		optionsPanel.setBorder(new EmptyBorder (15, 15, 15, 15));
		final GridBagConstraints cst = new GridBagConstraints();
		cst.anchor = GridBagConstraints.CENTER;
		cst.fill = GridBagConstraints.NONE;
		cst.insets = new Insets (10, 10, 10, 10);
		cst.weightx = 0.0; cst.weighty = 0.0;
		
		Commands.layoutGrid( optionsPanel, new Component[][] {
				{addToContextMenuButton},
				{removeFromContextMenuButton},
				{allUsersCheckBox}
		}, GridBagConstraints.RELATIVE, cst);
		
		final JPanel closePanel = new JPanel (new FlowLayout (FlowLayout.CENTER));
		closePanel.add(closeButton);
		closePanel.setBorder(new EmptyBorder (0, 0, 10, 0));
		
		getContentPane().setLayout (new BorderLayout ());
		getContentPane().add (optionsPanel, BorderLayout.CENTER);
		getContentPane().add (closePanel, BorderLayout.SOUTH);
		
		Commands.bindEscapeAction( getRootPane(), closeAction);
		
		pack();
		// The packed size becomes the minimum, so shrinking the window cannot cut off the buttons.
		setMinimumSize(getSize());
		Commands.centerOnOwner( this, this.owner);
		// setVisible on a modal dialog blocks, so the constructor returns only after the dialog is
		// closed; all setup must come before this call.
		setVisible (true);
	}
	
	/**
	 * Runs the shell context menu setup program to add (install = true) or remove the item
	 */
	static void runContextMenuSetup(WindowsExplorerDialog dialog, boolean install) {
		final boolean x64 = WindowsNativeUtils.is64BitsWindowsOS();
		// The executable matches Windows' bitness, for example ShellContextMenuSetup64.exe on
		// 64-bit Windows.
		final String setupName = "ShellContextMenuSetup" + (x64 ? "64" : "32") + ".exe";
		// getBaseDir() is joined without a separator, so the path is valid only if it ends with
		// one.
		final String setupPath = LogMX.getBaseDir() + "setup" + File.separator + setupName;
		final boolean allUsers = dialog.allUsersCheckBox.isSelected();
		
		// The capacity equals the final argument count: path, optional /allusers, mode flag and
		// its value, giving 4 with all users or 3 without.
		final List<String> args = new ArrayList<String>( allUsers ? 4 : 3);
		args.add(setupPath);
		if (allUsers) {
			args.add("/allusers");
		}
		if (install) {
			final String logMxPath = LogMX.getBaseDir() + "LogMX.exe";
			args.add("/install");
			args.add(logMxPath);
		}else{ // remove item
			args.add("/uninstall");
			// Uninstall still passes an empty value, so the mode flag is always followed by one
			// argument, as with install.
			args.add("");
		}

		try {
			final String[] cmd = args.toArray(new String[args.size()]);
			// Passing an array keeps each path a single argument instead of splitting one command
			// string on spaces.
			final Process process = Runtime.getRuntime().exec(cmd);
			int retCode;
				// waitFor blocks the calling thread until the setup program exits; any nonzero
				// exit code is shown as it was returned.
				if ((retCode = process.waitFor()) != 0) { // error
					ErrorDialogs.showError(
							"Unable to perform operation, error code [" + retCode + "].",
							dialog);
				}
		} catch (Exception e1) {
			// Reached when the process cannot start, for example because the setup executable is
			// missing, or when the wait is interrupted.
			e1.printStackTrace();
			ErrorDialogs.showError(
					"Unable to start setup process, due to:\n\n" + StringUtils.formatException(e1),
					dialog);
		}
	}
}
