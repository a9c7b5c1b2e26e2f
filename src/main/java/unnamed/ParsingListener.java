package unnamed;

/**
 * Receiver of the entries a file load produces; the reader hands it to the progress it reports
 * to. The tab being loaded is one.
 */
public interface ParsingListener {
}
