// Stand-in for the push service of the lorravik push SDK (com.lorravik.push.service), which no
// registry serves: each start hands its intent to the PingDispatcher off the main thread. With no
// push server (see PushSyncHelper) only the app's own local pushes are sent.
package com.lorravik.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorravik.push.common.TaskExecutor;

public class PushService extends Service {
    static final String TAG = "PushService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TaskExecutor.execute(new ServicePingTask(this, getApplicationContext(), intent));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
