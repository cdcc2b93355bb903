/*
 * Runs on the executor to turn one addLocalPush call into a stored JSON record and a delayed send.
 * Blank fields get defaults, the action and extras are packed into nested objects, and the record
 * is saved under "local-push" plus the id. Only after saving does it ask the manager to schedule
 * the send, so the send task finds a record unless it was cancelled first.
 */
package com.lorravik.push.service;

import com.lorravik.push.entity.LocalPushAction;
import com.lorravik.push.util.AppUtils;
import com.lorravik.push.util.EmptyChecker;
import com.lorravik.push.util.LocalPushStore;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class LocalPushTask implements Runnable {
    final LocalPushManager manager;
    final String title;
    final String content;
    final LocalPushAction action;
    final Map extras;
    final long triggerTime;
    final String id;

    LocalPushTask(LocalPushManager manager, String title, String content, LocalPushAction action, Map extras, long triggerTime, String id) {
        this.manager = manager;
        this.title = title;
        this.content = content;
        this.action = action;
        this.extras = extras;
        this.triggerTime = triggerTime;
        this.id = id;
    }

    public void run() {
        try {
            JSONObject data = new JSONObject();
            data.put("id", "");
            data.put("app", AppUtils.getAppKey(manager.context));
            data.put("title", EmptyChecker.isEmpty(title) ? "" : title);
            data.put("content", EmptyChecker.isEmpty(content) ? "" : content);
            //------------------------------------------------
            JSONObject aObj = new JSONObject();
            String aVal = (EmptyChecker.isEmpty(action) || EmptyChecker.isEmpty(action.val)) ? "" : action.val;
            aObj.put("val", aVal);
            // With no action, tp 2 is stored, which broadcastPush treats as a notification rather
            // than a silent message.
            int aTp = EmptyChecker.isEmpty(action) ? 2 : action.tp;
            aObj.put("tp", aTp);
            if (EmptyChecker.isEmpty(action) || EmptyChecker.isEmpty(action.mode)) {
                aObj.put("mode", 0);
            } else {
                // The flags form a 4-bit number with noDelete highest: noDelete and bell set give
                // "1001", parsed as 9.
                String binary = (action.mode.isNoDelete ? "1" : "0") + (action.mode.isWakeUp ? "1" : "0") + (action.mode.isVibration ? "1" : "0") + (action.mode.isBell ? "1" : "0");
                int mode = Integer.parseInt(binary, 2);
                aObj.put("mode", mode);
            }
            data.put("action", aObj);
            //------------------------------------------------
            JSONObject exObj = new JSONObject();
            if (!EmptyChecker.isEmpty(extras)) {
                Iterator it = extras.keySet().iterator();
                while (it.hasNext()) {
                    // A key that is not a String throws here, and the catch below drops the whole
                    // push.
                    String key = (String) it.next();
                    exObj.put(key, extras.get(key));
                }
            }
            data.put("ex", exObj);
            data.put("time", triggerTime);
            //------------------------------------------------
            String json = data.toString();
            LocalPushStore.save("local-push" + id, json);
            // The delay is measured after saving, so time spent waiting on the executor shortens
            // it.
            long diff = triggerTime - System.currentTimeMillis();
            manager.scheduleLocalPush(diff, "local-push" + id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
