package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import com.tortaria.logmx.util.StringUtils;

/**
 * This class represents a recent file menu item. The name is the complete path. It is escaped for
 * displaying.
 * When selected, LogMX opens the file.
 *
 */
final class RecentFileItem extends JMenuItem implements ActionListener {

	private String logPath = null;
	private FileMenu owner;
	
	/**
	 * Builds an escaped menu item corresponding to the given path
	 *
	 * @param o The owner - for opening the file
	 * @param path the full path to give the menu item.
	 */
	public RecentFileItem( FileMenu o, String path) {
		super();
		owner = o;
		// Only the displayed text is escaped. logPath keeps the raw path.
		setText( StringUtils.escapeMnemonics( path));
		// openFile receives this raw path. Never read getText() back as a path, since it holds the
		// escaped form.
		logPath = path;
		// The item is its own listener, so each entry opens exactly its own path.
		addActionListener( this);
	}

	/** The menu item tells LogMX to open the given file.
	 *
	 * @param e The event received which is ignored.
	 */
	@Override
	public final void actionPerformed( ActionEvent e) {
		owner.owner.openFile( logPath);
	}
}
