package unnamed;

/**
 * A value cannot be read or entered; the user has already been told why.
 */
@SuppressWarnings("serial")
public class ValueException extends Exception {

    public ValueException() {
        super();
    }
}
