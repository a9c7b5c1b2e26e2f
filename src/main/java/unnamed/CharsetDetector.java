package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Guesses the charset of a file from its first bytes: its byte order mark, else whether the
 * bytes are UTF-8 or UTF-16 text.
 */
public final class CharsetDetector {

    private final byte[] bytes;

    public CharsetDetector(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * @param bomOnly only look at the byte order mark
     * @return the charset found, or the system default one
     */
    public Charset detect(boolean bomOnly) {
        if (startsWith(0xEF, 0xBB, 0xBF)) {
            return StandardCharsets.UTF_8;
        } else if (startsWith(0xFE, 0xFF)) {
            return StandardCharsets.UTF_16BE;
        } else if (startsWith(0xFF, 0xFE)) {
            return StandardCharsets.UTF_16LE;
        }
        if (bomOnly || bytes.length < 2) {
            return Charset.defaultCharset();
        }
        int evenZeros = 0;
        int oddZeros = 0;
        boolean ascii = true;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                if (i % 2 == 0) {
                    evenZeros++;
                } else {
                    oddZeros++;
                }
            } else if (bytes[i] < 0) {
                ascii = false;
            }
        }
        // UTF-16 text of Latin letters has one zero byte in every two
        if (oddZeros > bytes.length / 4 && evenZeros == 0) {
            return StandardCharsets.UTF_16LE;
        } else if (evenZeros > bytes.length / 4 && oddZeros == 0) {
            return StandardCharsets.UTF_16BE;
        }
        if (!ascii && isUtf8()) {
            return StandardCharsets.UTF_8;
        }
        return Charset.defaultCharset();
    }

    private boolean startsWith(int... prefix) {
        if (bytes.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((bytes[i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private boolean isUtf8() {
        // the header may cut the last character: as the input doesn't end there, that is no error
        return !StandardCharsets.UTF_8.newDecoder()
            .decode(ByteBuffer.wrap(bytes), CharBuffer.allocate(bytes.length), false).isMalformed();
    }
}
