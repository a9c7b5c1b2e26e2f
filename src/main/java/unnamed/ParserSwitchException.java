package unnamed;

/**
 * The current parser does not fit the file: the reader goes on with the next parser.
 */
@SuppressWarnings("serial")
public class ParserSwitchException extends ParsingException {

    public ParserSwitchException() {
        super();
    }

    public ParserSwitchException(String message) {
        super(message);
    }
}
