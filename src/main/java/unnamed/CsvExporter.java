/*
 * Exporter that Exporter.create returns for the CSV format; all behaviour is inherited.
 */
package unnamed;

public final class CsvExporter extends Exporter
{

    public CsvExporter(final ExportRequest request, final LogTab tab)
    {
        super(request, tab);
    }

}
