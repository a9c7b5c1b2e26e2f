package unnamed;

/**
 * Thrown where a feature is not available in this evaluation version.
 */
@SuppressWarnings("serial")
public class EvaluationException extends Exception {

    public EvaluationException() {
        super("This feature is not available in this evaluation version");
    }
}
