package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import com.tortaria.logmx.util.StringUtils;

/**
 * Encrypts/decrypts a password with DESede. The generated key is stored in hex form right after the encrypted data.
 */
public final class PasswordCipher {
	private static Cipher cipher = null;

	/**
	 * Returns encrypted password.
	 * 
	 * @param secret password to encrypt, cleared afterwards
	 * @return encoded password
	 */
	public static String encrypt(final char[] secret) throws Exception {
		initCipher();

		// Generate a symmetric DESede key
		final KeyGenerator keyGen = KeyGenerator.getInstance("DESede");
		keyGen.init(168);

		final SecretKey key = keyGen.generateKey();
		final byte[] rawKey = key.getEncoded();

		// Init a DESede cipher object (in encryption mode) with our key
		cipher.init(Cipher.ENCRYPT_MODE, key);

		// Encrypt password
		final CharsetEncoder ss = StringUtils.defaultCharset().newEncoder();
		final ByteBuffer bytes = ss.encode(CharBuffer.wrap(secret));
		final byte[] buffer = Arrays.copyOf(bytes.array(), bytes.limit());
		// Clear from memory!
		Arrays.fill(secret, '\0');
		final byte[] encrypted = cipher.doFinal(buffer);

		// Convert encrypted values to hex format
		final String encryptedStr = toHex(encrypted);
		// convert raw values to hex format
		final String rawStr = toHex(rawKey);

		// result = hex(encrypted data)hex(raw key)
		final String result = encryptedStr + rawStr;

		return result;
	}

	/**
	 * Returns decrypted password.
	 */
	public static char[] decrypt(final String msg) throws Exception {
		initCipher();

		// The key takes the last 48 hex characters
		int keyStart = msg.length() - 48;

		String encryptedStr = msg.substring(0, keyStart);
		String rawStr = msg.substring(keyStart);

		// Convert hex values to byte
		byte[] encrypted = fromHex(encryptedStr);
		byte[] raw = fromHex(rawStr);
		final SecretKeySpec skeySpec = new SecretKeySpec(raw, "DESede");

		// Init a DESede cipher object (in decryption mode) with our key
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		// Decrypt the password
		final byte[] secret = cipher.doFinal(encrypted);
		final CharsetDecoder cs = StringUtils.defaultCharset().newDecoder();
		final CharBuffer chars = cs.decode(ByteBuffer.wrap(secret));
		final char[] result = Arrays.copyOf(chars.array(), chars.limit());
		// Clear from memory
		Arrays.fill(secret, (byte) 0);

		return result;
	}

	private static void initCipher() throws Exception {
		// Create a DESede cipher engine
		cipher = Cipher.getInstance("DESede");
	}

	private final static String toHex(final byte[] buffer) {
		final StringBuffer result = new StringBuffer(buffer.length);
		String intString = null;
		int i32 = 0;

		for (int i = 0; i < buffer.length; i++) {
			i32 = buffer[i];
			i32 += 128;
			intString = Integer.toHexString(i32).toUpperCase();
			if (intString.length() == 1) {
				intString = "0" + intString;
			}
			result.append(intString);
		}

		return result.toString();
	}

	private final static byte[] fromHex(final String msg) {
		final byte[] result = new byte[msg.length() >> 1];
		int i32 = 0;
		String hex = null;

		for (int i = 0; i < msg.length(); i += 2) {
			hex = msg.substring(i, i + 2);
			i32 = Integer.parseInt(hex, 16);
			i32 -= 128;
			result[i / 2] = (byte) i32;
		}

		return result;
	}
}
