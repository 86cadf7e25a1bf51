/*
 * Wraps android.util.Log with level filtering and can also append each message to a log file. Each
 * method first dumps the message when dumpEnabled is set, whatever its level, and then writes to
 * Logcat only if isLoggable lets the level through. It returns Log's result, or 0 when the message
 * is filtered out. The public static fields alwaysLog, dumpEnabled and level are shared settings
 * that every call reads.
 */
package net.galnovo.tifa.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Locale;

import net.galnovo.tifa.app.TIFA;

public class Logger {
	// 开启后输出所有等级的日志
	public static boolean alwaysLog = false;
	// 是否转储日志
	public static boolean dumpEnabled = false;
	// 最低日志输出等级
	public static int level = Log.VERBOSE;
	/**
	 * Shared by all dump calls; dump is synchronized, so setting and formatting the time never
	 * interleave between threads.
	 */
	private static Calendar calendar = Calendar.getInstance();

	/**
	 * Compares against Log's priority constants, which rise from VERBOSE to ERROR; with level set
	 * to Log.WARN, debug messages are dropped but warn and error pass.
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
		// Dumping comes before the level check, so with dumpEnabled the file also receives
		// messages that Logcat filters out.
		if (dumpEnabled) {
			dump(className, message, "V", null);
		}
		if (isLoggable(Log.VERBOSE)) {
			return Log.v(className, message);
		}
		return 0;
	}

	public static int verbose(String className, String message, Throwable throwable) {
		if (dumpEnabled) {
			dump(className, message, "V", throwable);
		}
		if (isLoggable(Log.VERBOSE)) {
			return Log.v(className, message, throwable);
		}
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

	public static int info(String className, String message, Throwable throwable) {
		if (dumpEnabled) {
			dump(className, message, "I", throwable);
		}
		if (isLoggable(Log.INFO)) {
			return Log.i(className, message, throwable);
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

	/**
	 * Appends one line per message to log.txt in the TIFA workspace, with the stack trace of the
	 * throwable below it. Nothing is dumped before TIFA.init has set the context.
	 */
	private static synchronized void dump(String className, String message, String action,
			Throwable throwable) {
		if (TIFA.getApplicationContext() == null) {
			return;
		}
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Gives the ISO date, 24-hour time and milliseconds, in the US locale so the digits stay
		// ASCII.
		String time = String.format(Locale.US, "%tF %<tT.%<tL", calendar);
		File file = new File(TIFA.getTIFAWorkspacePath(), "log.txt");
		// Creates the workspace directory if it is missing, because FileWriter cannot create
		// parent directories.
		file.getParentFile().mkdirs();
		PrintWriter writer = null;
		try {
			// Append mode keeps the earlier lines of the log.
			writer = new PrintWriter(new FileWriter(file, true));
			writer.println(time + " " + action + "/" + className + ": " + message);
			if (throwable != null) {
				throwable.printStackTrace(writer);
			}
		} catch (IOException e) {
			// This error goes straight to Log rather than through Logger, so a failing dump cannot
			// trigger another dump.
			Log.w(className, "dump:" + e.getMessage());
		} finally {
			// PrintWriter swallows its own write errors, so the catch above only sees failures
			// from opening the FileWriter; closing here also flushes the line to the file.
			StreamUtils.closeQuietly(writer);
		}
	}

}
