/*
 * List renderer that reuses this one label for every cell, showing a RemoteLogSpec's describe()
 * text with a shared user icon and the list's selection or normal colours.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class ProfileCellRenderer extends JLabel implements ListCellRenderer {


	private static ImageIcon icon = new ImageIcon (Commands.getResourceUrl("gfx_user.png"));
	
	public final Component getListCellRendererComponent (JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// If item is null, do nothing (do not change label content)
		if (value == null) {
		}else if (value instanceof RemoteLogSpec){
			RemoteLogSpec ls = (RemoteLogSpec)value;

			// Use the list colors matching the selection state
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}else{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setText( ls.describe());
			setEnabled( list.isEnabled());
			// A JLabel is not opaque by default, so without this the background colours set above
			// would not be painted.
			setOpaque(true);
			setIcon(icon);
			setFont( list.getFont());
		}
		
		// A null value or a non-RemoteLogSpec value returns the label unchanged, so it still shows
		// whatever the previous cell set.
		return this;
	}
}
