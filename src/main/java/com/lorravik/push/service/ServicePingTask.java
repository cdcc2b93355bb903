/*
 * Runnable that hands a service start intent to the shared PingDispatcher, obtained with the given
 * context, and logs any failure instead of letting it escape the thread running it.
 */
package com.lorravik.push.service;

import android.content.Context;
import android.content.Intent;

import com.lorravik.push.util.PushLog;

class ServicePingTask implements Runnable {
    final PushService service;
    final Context context;
    final Intent intent;

    ServicePingTask(PushService service, Context context, Intent intent) {
        this.service = service;
        this.context = context;
        this.intent = intent;
    }

    public void run() {
        try {
            PingDispatcher dispatcher = PingDispatcher.getInstance(context);
            dispatcher.dispatch(intent);
        } catch (Throwable e) {
            PushLog.error(PushService.TAG, "start ping err " + e.toString());
        }
    }
}
