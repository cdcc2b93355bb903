/*
 * Runnable that the manager's main-looper handler runs once a push's delay ends; it sends whatever
 * is stored under its key and logs JSON errors instead of letting them escape.
 */
package com.lorravik.push.service;

import com.lorravik.push.util.PushLog;

import org.json.JSONException;

class LocalPushSendTask implements Runnable {
    final LocalPushManager manager;
    final String key;

    LocalPushSendTask(LocalPushManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    public void run() {
        try {
            manager.sendStoredPush(key);
        } catch (JSONException e) {
            PushLog.error(LocalPushManager.TAG, "add local push err", e);
        }
    }
}
