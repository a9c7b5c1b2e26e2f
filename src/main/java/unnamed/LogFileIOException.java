package unnamed;

/**
 * Wraps an I/O error raised by a manager while the file is read.
 */
@SuppressWarnings("serial")
public class LogFileIOException extends Exception {

    public LogFileIOException(Throwable cause) {
        super(cause);
    }
}
