/*
 * Builds an RSA public key from a hex-encoded modulus and the fixed public exponent 65537 through
 * the standard KeyFactory. An empty modulus gives null at once; an unavailable algorithm or a
 * rejected key spec is logged as a warning and also gives null.
 */
package net.galnovo.tifa.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

 public class RsaUtils {
	 private static final String tag = RsaUtils.class.getSimpleName();
     public static PublicKey getPublicKey(String modulus) {
        if (TextUtils.isEmpty(modulus)) return null;
         try {
             // The modulus is read as unsigned, so it stays positive with or without a leading 00.
             RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(new BigInteger(1, HexUtils.fromHex(modulus)),
                     new BigInteger("65537"));
             KeyFactory keyFactory = KeyFactory.getInstance("RSA");
             return keyFactory.generatePublic(publicKeySpec);
         } catch (NoSuchAlgorithmException e) {
             Logger.warn(tag, "getPublicKeyWithModulesString:" + e.getMessage(), e);
         } catch (InvalidKeySpecException e) {
             Logger.warn(tag, "getPublicKeyWithModulesString:" + e.getMessage(), e);
         }
         return null;
     }
 }
