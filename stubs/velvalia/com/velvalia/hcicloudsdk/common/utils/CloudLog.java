// Stand-in for the log helper of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.common.utils), which no registry serves: writes to the Android log.
package com.velvalia.hcicloudsdk.common.utils;

import android.util.Log;

public class CloudLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
