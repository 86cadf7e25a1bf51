/*
 * Converts byte arrays to lowercase hex strings, two digits per byte with the high nibble first,
 * and parses such strings back into bytes. Both directions return null for null or empty input.
 */
package net.galnovo.tifa.util;

 public abstract class HexUtils {
     public static String toHex(byte[] buf) {
         if (buf == null) {
             return null;
         }
         if (buf.length == 0)
             return null;
         char[] chars = new char[2 * buf.length];
         int l = 0;
         for (int i = 0; i < buf.length; ++i) {
             byte b = buf[i];
             // Each nibble is stored as a value from 0 to 15 and later turned into one digit by
             // Integer.toHexString, so byte 0x3A gives "3a".
             chars[(l++)] = (char) ((b & 0xF0) >> 4);
             chars[(l++)] = (char) (b & 0xF);
         }
         StringBuffer hex = new StringBuffer();
         for (int i = 0; i < chars.length; i++) {
            hex.append(Integer.toHexString(chars[i]));
         }
         return hex.toString();
     }
 
     public static byte[] fromHex(String hex) {
         if (hex == null)
             return null;
         if (hex.trim().length() == 0)
             return null;
         byte[] bytes = new byte[hex.length() / 2];
         // i advances twice per pass, once inside the expression and once in the loop header, so
         // each pair of characters fills one byte.
         for (int i = 0, j = 0; i < hex.length(); ++i, ++j) {
            bytes[j] = (byte)(Character.digit(hex.charAt(i), 16) << 4 | Character
                    .digit(hex.charAt(++i), 16));
         }
         return bytes;
     }
 }
