/*
 * Builds the user agent string that TIFAWebView sets, TIFAWebView(Android/<SDK level>), for
 * example TIFAWebView(Android/28); the string depends only on the SDK level.
 */
package net.galnovo.tifa.webview;

import android.content.Context;

import net.galnovo.tifa.util.DeviceInfo;

public class UaUtil {

	private static int resourceVersion = 0;

	public static void setResourceVersion(int resourceVersion) {
		UaUtil.resourceVersion = resourceVersion;
	}

	public static String getUa(Context context) {
		return "TIFAWebView(Android/" + DeviceInfo.getSdkVersion() + ")";
	}

}
