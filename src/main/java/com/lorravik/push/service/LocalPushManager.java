/*
 * Keeps one process-wide manager that stores local pushes as JSON under "local-push" plus id keys
 * and delivers them as in-package broadcasts when they fall due. addLocalPush hands building and
 * saving to LocalPushTask on TaskExecutor, and that task then calls scheduleLocalPush. Later the
 * main-looper handler runs LocalPushSendTask, which calls sendStoredPush to load, broadcast and
 * delete the stored record. Handler posts live only in memory, so restoreLocalPushes rebuilds them
 * from the store. cancelLocalPush deletes stored records, so a post that fires afterwards finds
 * nothing to send.
 */
package com.lorravik.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorravik.push.common.TaskExecutor;
import com.lorravik.push.entity.LocalPushAction;
import com.lorravik.push.util.AppUtils;
import com.lorravik.push.util.EmptyChecker;
import com.lorravik.push.util.LocalPushStore;
import com.lorravik.push.util.PushLog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPushManager {
    /**
     * Bound to the main looper, so every scheduled send runs on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    static final String TAG = "c";
    /**
     * Mixed into each id so that two ids made in the same millisecond still differ.
     */
    private static int sequence = 0;

    private LocalPushManager(Context context) {
        this.context = context;
    }

    private static LocalPushManager instance;

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized LocalPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPushManager(context);
        }
        return instance;
    }

    /**
     * 为指定的本地推送建立一个延时发送任务
     */
    final void scheduleLocalPush(long delay, String key) {
        // The task keeps only the key and reads the record when it runs, so the delay in
        // milliseconds is all that is fixed here.
        handler.postDelayed(new LocalPushSendTask(this, key), delay);
    }

    /**
     * 发送指定的本地推送
     */
    private synchronized void broadcastPush(JSONObject jsonObject) {
        String valJsonObject = null;
        JSONObject action = jsonObject.optJSONObject("action");
        // A tp of 0 selects a silent message broadcast, and a missing tp also reads as 0; any
        // other value, including the 2 that LocalPushTask writes when no action is given, shows a
        // notification.
        int tp = action.optInt("tp");
        Intent intent = new Intent();
        if (tp == 0) { //静默推送
            intent.setAction("android.talkingdata.action.media.MESSAGE");
            String extra_key = "mpush_message";
            valJsonObject = jsonObject.toString();
            intent.putExtra(extra_key, valJsonObject);
        } else {
            intent.setAction("android.talkingdata.action.notification.SHOW");
            valJsonObject = jsonObject.toString();
            intent.putExtra("push_show_msg", valJsonObject);
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 从本地读取指定key的所有本地推送, 并发送出去
     */
    final synchronized void sendStoredPush(String key) throws JSONException {
        List<String> jsons = LocalPushStore.load(key);

        // An empty result, such as after cancelLocalPush removed the key, makes a due send do
        // nothing.
        if (EmptyChecker.isEmpty(jsons)) {
            return;
        }
        try {

            for (String json : jsons) {
                JSONObject jsonObject = new JSONObject(json);
                broadcastPush(jsonObject);
                //发送完成后, 讲存储的推送数据删除
                LocalPushStore.remove(key);
            }
        } catch (JSONException e) {
            PushLog.error(TAG, "send local push err", e);
        }
    }

    /**
     * 获取一个唯一的本地推送id
     */
    private synchronized String nextId() {
        sequence++;
        // An int plus a long adds numerically before the string join: sequence 3 and time 1000
        // give "1003" followed by the app key, which is then hashed.
        String seed = sequence + System.currentTimeMillis() + AppUtils.getAppKey(this.context);
        return AppUtils.hash(seed);
    }

    /**
     * 添加本地消息
     *
     * @param title   消息标题
     * @param content 消息内容
     * @param action  消息响应配置
     * @param time    时间(毫秒)
     */
    // 2.建立目标为指定time的延时发送任务
    // 3.当延时时间到, 就触发该任务
    // 4.通过LocalPushSendTask, 触发本地消息的发送
    public String addLocalPush(String title, String content, LocalPushAction action, Map extras, long time) {
        // A time already past returns null instead of an id, and nothing is stored or scheduled.
        if (time < System.currentTimeMillis()) {
            PushLog.warn(TAG, "Time cannot be less than the current time");
            return null;
        }

        final String id = nextId();
        // The id is returned at once, while saving and scheduling happen later on the executor
        // thread.
        TaskExecutor.execute(new LocalPushTask(this, title, content, action, extras, time, id));
        return id;
    }

    /**
     * 从数据库查找已经创建的全部推送, 并建立延时发送任务
     */
    public void restoreLocalPushes() {
        try {
            /*
             * 此方法只对LocalPushStore负责, 并不关心是否会成功发送推送消息出去
             */
            List<String> keys = LocalPushStore.queryKeys("local-push%");
            if (EmptyChecker.isEmpty(keys)) {
                return;
            }
            //1.在TDDataStore查找该应用下的全部推送数据
            //3.建立本地推送的延时发送任务
            for (String key : keys) {
                List<String> jsons = LocalPushStore.load(key);
                if (EmptyChecker.isEmpty(jsons)) {
                    continue;
                }

                // Only the first stored record's time decides the delay for this key.
                String json = jsons.get(0);
                JSONObject jsonObject = new JSONObject(json);
                long diff = jsonObject.getLong("time") - System.currentTimeMillis();
                // An overdue push, for example one due 1000 ms ago giving -1000, is clamped to 0
                // and sent as soon as the main thread gets to it.
                if (diff < 0l) {
                    diff = 0l;
                }
                this.scheduleLocalPush(diff, key);
            }
        } catch (JSONException e) {
            // A record that fails to parse ends the loop, so keys after it are not rescheduled in
            // this call.
            PushLog.error(TAG, "add local push err", e);
        }
    }

    /**
     * 取消指定id的本地推送; id为空时取消全部本地推送
     */
    public void cancelLocalPush(String id) {
        // A null or empty id clears every stored local push. A given id is the one addLocalPush
        // returned, stored under the "local-push" prefix.
        if (EmptyChecker.isEmpty(id)) {
            List<String> keys = LocalPushStore.queryKeys("local-push%");
            for (String key : keys) {
                LocalPushStore.remove(key);
            }
            return;
        }
        LocalPushStore.remove("local-push" + id);
    }

}
