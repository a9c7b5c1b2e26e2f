/*
 * Checks that encrypting a twenty-character password gives text unlike it, and that decrypting
 * that text returns the same characters.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PasswordCipherTest {

    @Test
    public void longPasswordComesBackUnchanged() throws Exception {
        String password = "secret-password-1234";
        String encrypted = PasswordCipher.encrypt(password.toCharArray());
        assertNotEquals(password, encrypted);
        assertArrayEquals(password.toCharArray(), PasswordCipher.decrypt(encrypted));
    }
}
