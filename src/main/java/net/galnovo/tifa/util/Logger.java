package net.galnovo.tifa.util;

import android.util.Log;

import java.util.Calendar;

/**
 * Levels are android.util.Log constants. A message prints when its level is at least level, or
 * always when alwaysLog is set.
 */
public class Logger {
	// 开启后输出所有等级的日志
	public static boolean alwaysLog = false;
	// 是否转储日志
	public static boolean dumpEnabled = false;
	// 最低日志输出等级
	public static int level = Log.VERBOSE;
	private static Calendar calendar = Calendar.getInstance();

	/**
	 * Example: with level set to Log.WARN, debug and info print nothing, while warn and error
	 * print.
	 */
	private static boolean isLoggable(int level) {
		if (alwaysLog) {
			return true;
		}
		if (level >= Logger.level) {
			return true;
		}
		return false;
	}

	public static int verbose(String className, String message) {
		// dump runs before the level check, so when dumping is on it receives every message
		// whatever the level.
		if (dumpEnabled) {
			dump(className, message, "V", null);
		}
		if (isLoggable(Log.VERBOSE)) {
			return Log.v(className, message);
		}
		// Suppressed messages return 0; printed ones return what Log returns.
		return 0;
	}

	public static int debug(String className, String message) {
		if (dumpEnabled) {
			dump(className, message, "D", null);
		}
		if (isLoggable(Log.DEBUG)) {
			return Log.d(className, message);
		}
		return 0;
	}

	public static int debug(String className, String message, Throwable throwable) {
		if (dumpEnabled) {
			dump(className, message, "D", throwable);
		}
		if (isLoggable(Log.DEBUG)) {
			return Log.d(className, message, throwable);
		}
		return 0;
	}

	public static int info(String className, String message) {
		if (dumpEnabled) {
			dump(className, message, "I", null);
		}
		if (isLoggable(Log.INFO)) {
			return Log.i(className, message);
		}
		return 0;
	}

	public static int warn(String className, String message) {
		if (dumpEnabled) {
			dump(className, message, "W", null);
		}
		if (isLoggable(Log.WARN)) {
			return Log.w(className, message);
		}
		return 0;
	}

	public static int warn(String className, String message, Throwable throwable) {
		if (dumpEnabled) {
			dump(className, message, "W", throwable);
		}
		if (isLoggable(Log.WARN)) {
			return Log.w(className, message, throwable);
		}
		return 0;
	}

	public static int error(String className, String message) {
		if (dumpEnabled) {
			dump(className, message, "E", null);
		}
		if (isLoggable(Log.ERROR)) {
			return Log.e(className, message);
		}
		return 0;
	}

	public static int error(String className, String message,
			Throwable throwable) {
		if (dumpEnabled) {
			dump(className, message, "E", throwable);
		}
		if (isLoggable(Log.ERROR)) {
			return Log.e(className, message, throwable);
		}
		return 0;
	}

	private static void dump(String className, String message, String action,
			Throwable throwable) {
	}

}
