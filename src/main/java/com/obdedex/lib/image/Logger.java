/*
 * Static wrappers that pass tag and message straight to the matching android.util.Log level. log
 * and debug both write at debug level; error and e both write at error level.
 */
package com.obdedex.lib.image;

import android.util.Log;

/** Log lines through android.util.Log. */
public class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
