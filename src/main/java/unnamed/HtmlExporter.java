/*
 * Exporter that Exporter.create returns for the HTML format; all behaviour is inherited.
 */
package unnamed;

public final class HtmlExporter extends Exporter
{

    HtmlExporter(final ExportRequest request, final LogTab tab)
    {
        super(request, tab);
    }

}
