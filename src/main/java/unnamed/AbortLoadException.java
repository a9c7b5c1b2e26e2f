package unnamed;

/**
 * The file load is cancelled, by the user or by a parser.
 */
@SuppressWarnings("serial")
public class AbortLoadException extends ParsingException {

    public AbortLoadException() {
        super("File load cancelled");
    }

    public AbortLoadException(String message) {
        super(message);
    }
}
