package unnamed;

/**
 * Where an export goes. The exporters of this evaluation version write nothing to it.
 */
public interface ExportSink {
}
