// Stand-in for the ping dispatcher of the lorravik push SDK (com.lorravik.push.service), which no
// registry serves: queues the "service-cmd" of each intent the push service gets, for one worker
// thread (PingQueueWorker) that handles them in order.
package com.lorravik.push.service;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class PingDispatcher {
    static final String TAG = "PingDispatcher";
    private static PingDispatcher instance;

    final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
    final LocalPushManager localPushManager;

    private PingDispatcher(Context context) {
        localPushManager = LocalPushManager.getInstance(context);
        Thread worker = new Thread(new PingQueueWorker(this, context), "PingQueueWorker");
        worker.setDaemon(true);
        worker.start();
    }

    static synchronized PingDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new PingDispatcher(context.getApplicationContext());
        }
        return instance;
    }

    void dispatch(Intent intent) {
        String cmd = intent == null ? null : intent.getStringExtra("service-cmd");
        if (cmd != null) {
            queue.offer(cmd);
        }
    }
}
