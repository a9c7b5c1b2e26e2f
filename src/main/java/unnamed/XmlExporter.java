/*
 * Exporter that Exporter.create returns for the XML format; all behaviour is inherited.
 */
package unnamed;

public final class XmlExporter extends Exporter
{

    XmlExporter(final ExportRequest request, final LogTab tab)
    {
        super(request, tab);
    }
}
