package unnamed;

/**
 * Raised while a parser reads a file; its subclasses tell the reader what to do next.
 */
@SuppressWarnings("serial")
public class ParsingException extends Exception {

    public ParsingException() {
        super();
    }

    public ParsingException(String message) {
        super(message);
    }
}
