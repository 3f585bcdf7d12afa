/*
 * Logs debug and error lines through android.util.Log only while the switch is on; both levels
 * check the same flag.
 */
package com.zaltatro.framework.base;

import android.util.Log;

/**
 * android.util.Log behind one global switch, off until setDebug(true).
 */
public class LogUtil {
	private static final String DEFAULT_TAG = "LogUtil";
	/**
	 * volatile, so a setDebug call on one thread takes effect for logging on the others.
	 */
	private static volatile boolean debug = false;

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void d(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
