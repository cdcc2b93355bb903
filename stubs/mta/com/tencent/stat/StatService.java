// Stand-in for Tencent MTA's StatService (com.tencent.stat, the mobile analytics SDK), which no
// registry serves. Analytics is a service that is not rebuilt: events, pages and sessions are taken
// and reported nowhere (with StatConfig's debug switch on they are written to the log).
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

public class StatService {
    private static void drop(String what, Object detail) {
        if (StatConfig.debug) {
            Log.d("MTA", what + " " + detail + " (reported nowhere)");
        }
    }

    public static void startStatService(Context context, String appKey, String sdkVersion) {
        drop("start", sdkVersion);
    }

    public static void onResume(Context context) {
        drop("resume", context);
    }

    public static void onPause(Context context) {
        drop("pause", context);
    }

    public static void trackBeginPage(Context context, String page) {
        drop("begin page", page);
    }

    public static void trackEndPage(Context context, String page) {
        drop("end page", page);
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        drop("event " + eventId, Arrays.toString(args));
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
        drop("begin event " + eventId, Arrays.toString(args));
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
        drop("end event " + eventId, Arrays.toString(args));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        drop("event " + eventId, properties);
    }
}
