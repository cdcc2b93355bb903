/*
 * Starts the push service after the utility prepare and verify steps, adding the ping under
 * "service-cmd" only when it is non-empty; any failure, including one from those steps, is logged
 * rather than thrown to the caller.
 */
package com.lorravik.push.service;

import android.content.Context;
import android.content.Intent;

import com.lorravik.push.util.EmptyChecker;
import com.lorravik.push.util.PushLog;
import com.lorravik.push.util.ServiceUtils;

public class PushServiceStarter {

    private static String TAG = "com.lorravik.push.service.p";

    public static void startPushService(Context context, String ping) {
        try {
            ServiceUtils.prepare(context);
            ServiceUtils.verify(context);

            Intent startIntent = new Intent(context, PushService.class);

            if (!EmptyChecker.isEmpty(ping)) {
                startIntent.putExtra("service-cmd", ping);
            }
            context.startService(startIntent);
        } catch (Throwable e) {
            PushLog.error(TAG, "start service err" + e.toString());
        }
    }

}
