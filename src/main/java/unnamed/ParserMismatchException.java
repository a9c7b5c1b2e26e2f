package unnamed;

/**
 * No entry was found within the lines a parser is given to prove it fits the file.
 */
@SuppressWarnings("serial")
public class ParserMismatchException extends Exception {

    public ParserMismatchException() {
        super("Parser found no entry in the tested lines");
    }
}
