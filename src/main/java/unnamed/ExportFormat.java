/*
 * Output formats; Exporter.create has exporters for CSV, XML and HTML, and sends TAB to
 * UnsupportedExporter.
 */
package unnamed;

public enum ExportFormat
{
    CSV,
    XML,
    HTML,
    TAB;
}
