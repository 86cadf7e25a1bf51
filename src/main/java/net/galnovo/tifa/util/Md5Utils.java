/*
 * Computes message digests with MessageDigest and formats MD5 results as lowercase hex through
 * HexUtils.toHex.
 */
package net.galnovo.tifa.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

 public class Md5Utils {
	private static final String tag = Md5Utils.class.getSimpleName(); 
 	public static byte[] digest(byte[] input, String algorithm) throws NoSuchAlgorithmException
 	  {
 		// A new MessageDigest is made for each call, because an instance keeps state between
 		// updates and must not be shared across threads.
 		MessageDigest md = MessageDigest.getInstance(algorithm); 
 		md.update(input);
 		return md.digest();
 	}
 	  
 
     public static String md5Hex(String string){
         if(string == null || string.length() == 0){
             return null;
         }
         String md5 = null;
         try {
             // The string is hashed as UTF-8 bytes; a null or empty string returns null before
             // hashing, and any exception is logged and also gives null.
             byte[] digest = digest(string.getBytes("UTF-8"), "MD5");
             md5 = HexUtils.toHex(digest);
         } catch (Exception e1) {
             Logger.error(tag, e1.toString());
         }
         return md5;
     }
     
     /**
      * Any exception is printed and gives null instead of a hex string.
      */
     public static String md5Hex(byte[] source) {
    	 try {
    		 byte[] digest = Md5Utils.digest(source, "MD5");
             return HexUtils.toHex(digest);
         } catch (Exception e1) {
             e1.printStackTrace();
             return null;
         }
     }
 }
