/*
 * Endless consumer loop for the dispatcher's ping queue: take() blocks until an action arrives,
 * and only "service-ping" restores saved local pushes and then syncs pushes and config.
 */
package com.lorravik.push.service;

import android.content.Context;

import com.lorravik.push.common.PushSyncHelper;
import com.lorravik.push.util.PushLog;

class PingQueueWorker implements Runnable {
    final PingDispatcher pingDispatcher;
    final Context context;

    PingQueueWorker(PingDispatcher pingDispatcher, Context context) {
        this.pingDispatcher = pingDispatcher;
        this.context = context;
    }

    public void run() {
        while (true) {
            try {
                String pingAction = pingDispatcher.queue.take();
                if ("service-ping".equals(pingAction)) {
                    pingDispatcher.localPushManager.restoreLocalPushes();  //从数据库恢复之前的推送, 无论网络是否可用
                    PushSyncHelper.syncPush(context);
                    PushSyncHelper.syncConfig(context);
                }
            } catch (Throwable e) {
                // Catching Throwable keeps the loop alive after any failed step.
                PushLog.error(PingDispatcher.TAG, e.getMessage());
            }
        }
    }
}
