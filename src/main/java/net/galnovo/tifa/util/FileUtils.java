/*
 * Deletes a file or a whole directory tree, and reads a whole input stream into a string with a
 * named charset. Read and charset errors are logged and turned into a null result rather than
 * thrown.
 */
package net.galnovo.tifa.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class FileUtils {
	private static final String tag = FileUtils.class.getSimpleName();
	public static void deleteRecursively(File file) {
		if (file == null || !file.exists())
			return;
		// A file is deleted at once; a directory has its children removed first, because a
		// directory can only be deleted once it is empty, and it is then deleted by the final
		// call.
		if (file.isFile()) {
			file.delete();
		} else {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteRecursively(files[i]);
			}
		}
		file.delete();
	}
	public static String readString(InputStream is) {
		// Decodes as UTF-8.
		return readString(is, "utf-8");
	}
	/**
	 * Reads the stream to its end and closes it, after a read error too. Returns null for a null
	 * stream, an unknown charset name or a read error.
	 */
	public static String readString(InputStream is, String codingName) {
		if (is == null) return null;
		Charset cs;
		try {
			cs = Charset.forName(codingName);
		} catch (Exception e) {
			Logger.error(tag, "无效的编码名：" + codingName);
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int read;
		try {
			while ((read = is.read(buf)) != -1) {
				baos.write(buf, 0, read);
			}
			baos.flush();
			byte[] contentBytes = baos.toByteArray();
			// The whole stream is collected before decoding, so a multibyte character split across
			// two 2048-byte reads still decodes correctly.
			String content = new String(contentBytes, cs);
			baos.close();
			is.close();
			return content;
		} catch (IOException e) {
			Logger.error(tag, "convertInputStreamToString error:" + e.getMessage());
			StreamUtils.closeQuietly(is);
			return null;
		}
	}
}
