/*
 * Finds the Content-Type value in an array of Apache HTTP headers and maps an image content type
 * to a file extension.
 */
package net.galnovo.tifa.util;

import android.text.TextUtils;

import org.apache.http.Header;

public class HttpHeaders {
	static final String tag = HttpHeaders.class.getSimpleName();
	public static String getContentType(Header[] headers) {
		if (headers == null || headers.length <= 0) {
			return null;
		}
		for (int i = 0; i < headers.length; i++) {
			Header header = headers[i];
			Logger.debug(tag, "getContentType:" + header);
			// Header names are compared without regard to case, and the first matching header
			// wins.
			if ("Content-Type".equalsIgnoreCase(header.getName())) {
				return header.getValue();
			}
		}
		return null;
	}
	
	public static String getImageExtension(String contentType) {
		if (TextUtils.isEmpty(contentType)) {
			return "";
		}
		String image = "";
		// contains is used instead of equals, so a value with parameters such as a charset suffix
		// still matches; an unrecognised type gives "" just as an empty one does.
		if (contentType.contains("image/gif")) {
			image = "gif";
		} else if (contentType.contains("image/jpeg")) {
			image = "jpg";
		} else if (contentType.contains("image/png")) {
			image = "png";
		} else if (contentType.contains("image/x-icon")) {
			image = "ico";
		}
		return image;
	}
}
