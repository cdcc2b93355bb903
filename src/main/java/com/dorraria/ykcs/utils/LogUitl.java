/*
 * Wraps android.util.Log at info, error and debug levels behind the static switch logEnbale, which
 * silences all three.
 */
package com.dorraria.ykcs.utils;

import android.util.Log;

public class LogUitl {

	private LogUitl() {
	}

	public static boolean logEnbale = true;

	public static void i(String tag, String msg) {
		if (!logEnbale)
			return;
		// Concatenating with an empty string turns a null msg into the text "null".
		Log.i(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		if (!logEnbale)
			return;
		Log.e(tag, "" + msg);
	}

	public static void d(String tag, String msg) {
		if (!logEnbale)
			return;
		Log.d(tag, "" + msg);
	}
}
