// Stand-in for Twilio Client 1.x's internal Logger (com.twilio.client.impl.logging), which no registry
// serves: writes to the Android log under the class's name, at or above Twilio.setLogLevel's level.
package com.twilio.client.impl.logging;

import android.util.Log;

public class Logger {
    private static int sLevel = Log.ERROR;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    public void d(String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public void e(String msg) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
}
