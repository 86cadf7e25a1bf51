/*
 * Encrypts request text with an RSA public key built from the app key and returns the ciphertext
 * as hex, or null when the key or the cipher step fails.
 */
package net.galnovo.tifa.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Seals request text with the app key, so that only the holder of the private key reads it.
 */
public class SignUtils {
	private static final String tag = SignUtils.class.getSimpleName();

	/**
	 * Encrypts the UTF-8 text with the app key (an RSA modulus in hex) and gives it as hex. Returns
	 * null for an unusable key.
	 */
	public static String sign(String appKey, String text) {
		// A null key from RsaUtils makes the whole call return null, with no exception.
		PublicKey publicKey = RsaUtils.getPublicKey(appKey);
		if (publicKey == null) {
			return null;
		}
		try {
			// PKCS#1 v1.5 padding limits the plaintext to the modulus length in bytes minus 11;
			// longer text throws, is caught below and yields null.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// The padding is random, so the same text gives different hex each call; the hex is
			// twice the modulus length in bytes.
			return HexUtils.toHex(cipher.doFinal(text.getBytes("utf-8")));
		} catch (GeneralSecurityException e) {
			Logger.warn(tag, "sign:" + e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			Logger.warn(tag, "sign:" + e.getMessage(), e);
		}
		return null;
	}
}
