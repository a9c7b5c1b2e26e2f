/*
 * How LogMerger combines sources: interlaced by absolute entry time, or appended one file after
 * another.
 */
package unnamed;

public enum MergeType
{
    MERGE_TYPE_INTERLACED,
    MERGE_TYPE_APPEND;

    private MergeType()
    {
    }
}
