// Stand-in for the log helper of the pelvador live-video SDK's player/publisher
// (com.pelvador.vhalllive.common), which no registry serves: writes to the Android log.
package com.pelvador.vhalllive.common;

import android.util.Log;

public class LogManager {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
