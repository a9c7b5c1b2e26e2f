/*
 * Three constants naming the scope of a merge.
 */
package unnamed;

public enum MergeScope
{
    NO_MERGE,
    SPECIFIED_FILES,
    WITH_CURRENT;
}
