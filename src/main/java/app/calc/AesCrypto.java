/*
 * Encrypts and decrypts text with AES, using the bytes of a string key in the platform default
 * charset.
 */
package app.calc;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	/**
	 * Any failure, such as a key that is not 16, 24 or 32 bytes long or bad ciphertext, returns an
	 * empty string instead of throwing; encrypt likewise returns an empty array.
	 */
	public static String decrypt(final String key, final byte[] value) {
		SecretKeySpec aesKey;
		try {
			aesKey = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, aesKey);
			byte[] decrypted = cipher.doFinal(value);
			return new String(decrypted);
		} catch (Exception ex) {
			return "";
		}
	}

	public static byte[] encrypt(final String key, final String value) {
		SecretKeySpec aesKey;
		try {
			aesKey = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey);
			return cipher.doFinal(value.getBytes());
		} catch (Exception ex) {
			return new byte[0];
		}
	}

}
