/*
 * Wraps android.util.Log so messages are dropped unless the static DEBUG flag is true; the
 * single-argument overloads use a fixed tag.
 */
package com.brarilin.iol.utils;

import android.util.Log;

public class TLog {
    /**
     * Public and mutable, so any caller can switch all of this class's logging off at runtime.
     */
    public static boolean DEBUG = true;
    private static final String LOG_TAG = "im.test";

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            // Concatenating with "" turns a null message into the text "null".
            Log.e(LOG_TAG, "" + msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(LOG_TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, "" + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }
}
