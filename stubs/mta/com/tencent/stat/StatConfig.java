// Stand-in for Tencent MTA's StatConfig (com.tencent.stat), which no registry serves: the analytics
// settings. Nothing is sent anywhere, so the app key, send strategy and crash reporting change
// nothing; the debug switch makes StatService log what it drops.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    static boolean debug;

    public static void setDebugEnable(boolean enable) {
        debug = enable;
    }

    public static void setAppKey(Context context, String appKey) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }
}
