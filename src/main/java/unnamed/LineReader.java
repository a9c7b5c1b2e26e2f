package unnamed;

import java.io.IOException;
import java.io.Reader;

// //////////////////////////////////////////////////////////////////////////
// ///////////////// CLASS : LineReader ///////////////////
// //////////////////////////////////////////////////////////////////////////

/**
 * <p>
 * Allows reading of a file/stream line-by-line.
 * </p>
 */
public final class LineReader {

	/**
	 * Buffer that will contain read characters.
	 */
	private char[] buffer = null;

	/**
	 * Position in buffer.
	 */
	private int bufferPos = 0;

	/**
	 * Number of characters in the buffer.
	 */
	private int bufferLength = 0;

	/**
	 * Buffer size.
	 */
	private int bufferSize = 0;

	/**
	 * Total number of characters read, starting from the offset given to the
	 * constructor.
	 */
	private long totalRead = 0;

	/**
	 * Indicates that the last {@link #readLine()} call read the last line of
	 * the input.
	 */
	private boolean endOfInput = false;

	/**
	 * Input from which lines are read.
	 */
	private Reader reader = null;

	/**
	 * Constructor.
	 * 
	 * @param reader
	 *            Input from which lines are read.
	 * @param bufLen
	 *            Not used: the buffer size is always 16384.
	 * @param totalRead
	 *            Initial reading position.
	 */
	public LineReader(Reader reader, int bufLen, long totalRead) {
		this.reader = reader;

		// The buffer is always 16384 characters; bufLen is not consulted.
		bufferSize = 16384;
		buffer = new char[bufferSize];
		bufferLength = 0;
		bufferPos = 0;

		// totalRead starts at the given offset, so getPosition reports positions within the whole
		// input, not just this reader.
		this.totalRead = totalRead;
	}

	/**
	 * Reads a single character from the input.
	 * 
	 * @return Character read, or -1 at end of input.
	 * @throws IOException
	 *             Unable to read input file/stream.
	 */
	private int readChar() throws IOException {

		// still some characters in the buffer?
		if (bufferPos >= bufferLength) {

			// no, the buffer is empty: refill it
			int nRead = reader.read(buffer, 0, bufferSize);

			// A read of 0 characters leaves bufferLength at 0, which the next check treats as end
			// of input.
			if (nRead >= 0) {
				totalRead += nRead;
				bufferLength = nRead;
				bufferPos = 0;
			}

			// EOF?
			if (nRead < 0)
				return -1;
		}

		// EOF?
		if (bufferLength == 0)
			return -1;

		// next character
		return buffer[bufferPos++];
	}

	/**
	 * Determines the current reading position.
	 * 
	 * @return Number of characters consumed, including the initial position.
	 */
	public final long getPosition() {
		// totalRead counts characters loaded into the buffer, so the unconsumed rest is
		// subtracted. E.g. offset 100, one refill of 16384, 10 consumed: 16484 - 16384 + 10 = 110.
		return (totalRead - bufferLength + bufferPos);
	}

	/**
	 * Reads the next line in the input.
	 * 
	 * @return Next line in the input, or <code>null</code> if the end of the
	 *         input has been reached.
	 * @throws IOException
	 *             Unable to read input file/stream.
	 */
	public final String readLine() throws IOException {

		StringBuilder line = new StringBuilder(80);
		// Reset on each call, so it describes only the line just read.
		endOfInput = false;
		int c = 0;

		// loop over characters, till finding a line break
		while (true) {

			// get next character
			c = readChar();

			// line break?
			if (c == '\r' || c == '\n') {

				// is so, then we may need to swallow a second
				// line break
				int next = readChar();

				// "\r\n" and "\n\r" count as one break, but "\n\n" is two lines because next
				// equals c. A read-ahead character is pushed back by stepping bufferPos back. This
				// works because readChar has just advanced it in the same buffer, even after a
				// refill.
				if (((next == '\r') || (next == '\n')) && (next != c)) {
					// do nothing
				} // second line break  found- do nothing

				else if (next != -1) // EOF? No? then it's not a line break
					// character
					--bufferPos;

				break; // end of line
			}

			// end of input?
			else if (c == -1) {
				// A last line without a trailing break is still returned with isEndOfInput true.
				// Only an empty remainder yields null.
				endOfInput = true;
				break;
			}

			// found character, add it to line
			line.append((char) c);
		}

		// end of input with nothing read?
		if (endOfInput && line.length() == 0)
			return null;

		// transform result into a string
		return line.toString();
	}

	/**
	 * Closes input.
	 * 
	 * @throws IOException
	 *             Unable to read input file/stream.
	 */
	public final void close() throws IOException {
		reader.close();
	}

	/**
	 * Indicates if the last {@link #readLine()} call read the last line of the
	 * input.
	 * 
	 * @return <code>true</code> if end has been reached, <code>false</code>
	 *         otherwise.
	 */
	public final boolean isEndOfInput() {
		return endOfInput;
	}

}
