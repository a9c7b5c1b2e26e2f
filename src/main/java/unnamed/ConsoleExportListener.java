package unnamed;

/**
 * Output of a console export: the output file of the command line.
 */
final class ConsoleExportListener implements ExportSink {

    ConsoleExportListener(ConsoleExporter exporter) {
    }
}
