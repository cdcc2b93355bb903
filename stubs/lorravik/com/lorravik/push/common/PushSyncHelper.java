// Stand-in for the server sync of the lorravik push SDK (com.lorravik.push.common), which no registry
// serves. Push is a service that is not rebuilt: there is no push server, so no pushes or settings
// are fetched.
package com.lorravik.push.common;

import android.content.Context;

import com.lorravik.push.util.PushLog;

public class PushSyncHelper {
    public static void syncPush(Context context) {
        PushLog.warn("PushSyncHelper", "no push server: nothing to sync");
    }

    public static void syncConfig(Context context) {
    }
}
