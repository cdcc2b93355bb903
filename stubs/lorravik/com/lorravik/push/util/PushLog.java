// Stand-in for the log helper of the lorravik push SDK (com.lorravik.push.util), which no registry
// serves: writes to the Android log.
package com.lorravik.push.util;

import android.util.Log;

public class PushLog {
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
