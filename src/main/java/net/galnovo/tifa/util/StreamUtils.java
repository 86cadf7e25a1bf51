/*
 * Reads a stream fully into a byte array, and closes Closeables while only printing any close
 * error.
 */
package net.galnovo.tifa.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	public static byte[] readBytes(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int read;
		try {
			while ((read = is.read(buf)) != -1) {
				baos.write(buf, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// After a read error the bytes read so far are still returned, and both streams are closed
		// either way.
		byte[] contentBytes = baos.toByteArray();
		closeQuietly(baos);
		closeQuietly(is);
		return contentBytes;
	}
	
	/**
	 * close a stream safely
	 */
	public static void closeQuietly(Closeable c) {
		// A null argument is ignored, so callers can pass a stream that was never opened.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
