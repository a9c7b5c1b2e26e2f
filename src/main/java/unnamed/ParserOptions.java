/*
 * Plain data holder with public mutable fields and no behaviour; every flag starts false and every
 * reference starts null.
 */
package unnamed;

import javax.swing.Icon;

public final class ParserOptions {
	public boolean primary = false;
	public boolean secondary = false;

	public Icon icon = null;
	public String name = null;
	public String description = null;
	
	public String pattern = null;
	public String label = null;

	public boolean readOnly = false;
	public boolean active = false;
	public boolean visible = false;
	public boolean hidden = false;
}
