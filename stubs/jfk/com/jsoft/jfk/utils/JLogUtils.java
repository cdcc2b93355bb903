// Stand-in for com.jsoft.jfk's JLogUtils (private helper library, not served): android.util.Log behind a
// level switch; in RELEASE only errors are written.
package com.jsoft.jfk.utils;

import android.util.Log;

public class JLogUtils {
    public enum Modes {
        DEBUG, RELEASE
    }

    public static Modes modes = Modes.DEBUG;

    public static void setLogLevel(Modes mode) {
        modes = mode;
    }

    public static void d(String tag, String msg) {
        if (modes == Modes.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (modes == Modes.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
