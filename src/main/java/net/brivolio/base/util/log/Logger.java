/*
 * Every method funnels through the static debug flag. The Object message is turned into text with
 * String.valueOf, so null prints as "null". The overloads without a tag use TAG.
 */
package net.brivolio.base.util.log;

import android.util.Log;

/**
 * 日志工具，setDebug(false) 后不再输出
 */
public class Logger {
	private static final String TAG = "brivolio";
	/**
	 * The flag is static and shared by every caller in the process, and it starts true, so logging
	 * is on until setDebug(false).
	 */
	private static boolean debug = true;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void log(Object msg) {
		d(TAG, msg);
	}

	public static void log(String tag, Object msg) {
		d(tag, msg);
	}

	public static void logTotal(String tag, Object msg) {
		d(tag, msg);
	}

	public static void d(Object msg) {
		d(TAG, msg);
	}

	public static void d(String tag, Object msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(Object msg) {
		d(TAG, msg);
	}

	public static void debug(String tag, Object msg) {
		d(tag, msg);
	}

	public static void print(String tag, Object msg) {
		d(tag, msg);
	}

	public static void info(String tag, Object msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, Object msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
