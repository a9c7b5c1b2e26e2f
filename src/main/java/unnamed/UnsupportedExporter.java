/*
 * Fallback from Exporter.create for formats without their own exporter, such as TAB; run throws
 * EvaluationException.
 */
package unnamed;

public final class UnsupportedExporter extends Exporter
{

    UnsupportedExporter(final ExportRequest request, final LogTab tab)
    {
        super(request, tab);
    }

    @Override
    public final ExportResult run() throws EvaluationException
    {

        throw new EvaluationException();

    }
}
