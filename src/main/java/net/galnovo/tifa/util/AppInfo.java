/*
 * Reads this app's version code and name from its own package entry, falling back to 0 or an empty
 * string when the package cannot be found.
 */
package net.galnovo.tifa.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, read from the PackageManager.
 */
public class AppInfo {
	private static final String tag = AppInfo.class.getSimpleName();

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 stands for an unknown version, so compare against it with care.
		return info != null ? info.versionCode : 0;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionName : "";
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for the basic package entry only, which already holds both version
			// fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.warn(tag, "getPackageInfo:" + e.getMessage());
			return null;
		}
	}
}
