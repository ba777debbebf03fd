package app.core;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode over whole byte arrays; each call builds a fresh Cipher, and the key text is
 * shaped to exactly 32 characters by buildKey first.
 */
public class AesCipher {

    //region GENERAL

	/**
	 *
	 * @param content bytes to decrypt
	 * @param key key text, see {@link #buildKey(String)}
	 * @param iv initialization vector, 16 bytes
	 * @param padding padding scheme, e.g. PKCS7Padding
	 * @return decrypted Bytes
     * @throws BadPaddingException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws IllegalBlockSizeException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws UnsupportedEncodingException
	 */
	public static byte[] decrypt(byte[] content, String key, String iv,
                                 String padding) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = buildKey(key);
		// The transformation is built from the caller's padding name, so an unsupported name fails
		// here, before any key or IV is checked.
		Cipher cipher = Cipher.getInstance("AES/CBC/" + padding);
		// The IV is iv.getBytes() in the platform default charset; CBC needs exactly 16 bytes,
		// otherwise init throws InvalidAlgorithmParameterException.
		cipher.init(Cipher.DECRYPT_MODE, skeySpec,
				new IvParameterSpec(iv.getBytes()));
		// On decrypt, a wrong key or IV or damaged content usually surfaces here as
		// BadPaddingException.
		byte[] original = cipher.doFinal(content);
		return original;
	}

	/**
	 *
	 * @param content bytes to encrypt
	 * @param key key text, see {@link #buildKey(String)}
	 * @param iv initialization vector, 16 bytes
	 * @param padding padding scheme, e.g. PKCS7Padding
	 * @return encrypted Bytes
	 * @throws BadPaddingException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws IllegalBlockSizeException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws UnsupportedEncodingException
	 */
	public static byte[] encrypt(byte[] content, String key, String iv,
                                 String padding) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = buildKey(key);
		Cipher cipher = Cipher.getInstance("AES/CBC/" + padding);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
				iv.getBytes()));
		byte[] encrypted = cipher.doFinal(content);
		return encrypted;
	}

	/**
	 * Creates an AES KeySpec from the key text, padded with '0' characters
	 * or cut to 32 characters, encoded as UTF-8
	 * @param key key text, null is treated as empty
	 * @return the AES key spec
	 * @throws UnsupportedEncodingException
	 */
	public static SecretKeySpec buildKey(String key) throws UnsupportedEncodingException {
		if(key == null) { key = ""; }
		StringBuilder keysb = new StringBuilder(32);
		// The first pass appends the key, later passes one '0' each, so a 5-character key gets 27
		// '0' characters appended.
		do {
			keysb.append(key);
			key = "0";
		} while (keysb.length() < 32);
		// Longer keys keep only their first 32 characters.
		if(keysb.length() > 32)
			keysb.setLength(32);
		// Non-ASCII characters take several UTF-8 bytes, so 32 characters can exceed 32 bytes,
		// which AES rejects at init with InvalidKeyException.
		byte[] keyb = keysb.toString().getBytes("UTF-8");

		return new SecretKeySpec(keyb, "AES");
	}
	//endregion

}
