// Stand-in for the old Sina Weibo SDK's LogUtil (com.sina.weibo.sdk.utils), which no registry serves:
// writes to Android's log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
