/*
 * Which entries an export covers; ExportSettings saves the constant name and reads it back with
 * valueOf.
 */
package unnamed;

public enum ExportScope
{
    ALL_ENTRIES,
    DISPLAYED_ENTRIES,
    SELECTED_ENTRIES,
    MARKED_ENTRIES,
    FOUND_ENTRIES;

    private ExportScope()
    {
    }
}
