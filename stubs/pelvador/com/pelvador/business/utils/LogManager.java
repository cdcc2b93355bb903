// Stand-in for the log helper of the pelvador live-video SDK (com.pelvador.business.utils), which no
// registry serves: writes to the Android log while PelvadorSDK.setLogEnable(true) is in force.
package com.pelvador.business.utils;

import android.util.Log;

public class LogManager {
    private static boolean sEnable = true;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void innerLog(String tag, String msg) {
        if (sEnable) {
            Log.d(tag, msg);
        }
    }
}
