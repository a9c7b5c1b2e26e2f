/*
 * Possible outcomes of an export run: completed, aborted or failed.
 */
package unnamed;

public enum ExportResult
{
    OK,
    ABORTED,
    ERROR;

}
