package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class represents a named list of items, with a visibility flag.
 *
 */
public final class NamedItemList
extends BaseItem {
	
	/**
	 * The pattern of the item list.
	 */
	private String pattern = null;
	/**
	 * The List of list items
	 */
	private List<ListItem> items = new ArrayList<>();
	/**
	 * The displayable flag
	 */
	private boolean visible = false;
	
	/** The builder of the NamedItemList.
	 *
	 * @param nIn The pattern.
	 * @param iIn The list of list items (only a pointer - no copy)
	 * @param vIn The displayable status flag
	 * @param lIn The locale
	 */
	public NamedItemList( String nIn, List<ListItem> iIn, boolean vIn, Locale lIn) {
		pattern = nIn;
		// The caller's list is stored as is, so later changes to it show through getItems().
		items = iIn;
		visible = vIn;
		locale = lIn;
	}
	
	/**
	 * Returns the pattern this list was built with.
	 *
	 * @return The pattern
	 */
	@Override
	public final String getText() {
		return pattern;
	}
	
	/** The kind of item
	 *
	 * @return the integer constant 2
	 */
	@Override
	public final int getType() {
		return 2;
	}
	
	/**
	 * The label of this list.
	 */
	public final String getLabel() {
		return pattern;
	}
	
	/**
	 * The list of items in this list.
	 */
	public final List<ListItem> getItems() {
		return items;
	}
	
	/**
	 * Returns the status of this list
	 */
	public final boolean isVisible() {
		return visible;
	}
	
	/**
	 * Returns the full copy of this list and all its items and options.
	 */
	@Override
	public final Object clone() {
		// Deep copy: each item is cloned, so edits to the copy's items never reach this list.
		List<ListItem>iCopy = new ArrayList<ListItem>(items.size());
		
		for (ListItem item : items) {
			iCopy.add((ListItem)item.clone());
		}
		
		// The copy keeps the same pattern, visibility and locale. Only the item list is new.
		NamedItemList result = new NamedItemList(pattern, iCopy, visible, locale);
		
		// Options are passed through getOptions() and setOptions() without further copying here.
		result.setOptions(getOptions());
		result.setName(getName());
		
		return result;
	}
}
