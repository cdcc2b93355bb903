/*
 * Handles JPush broadcasts: each call logs the extras, checks whether a user id is stored, then
 * branches on the intent action. Custom messages and notifications wake the screen through
 * lightScreen, and custom messages for a logged-in user go to NotificationMessageUitl. A tapped
 * notification sends a logged-out user to LoginActivity, or for a logged-in user parses the extras
 * JSON into ExtrasBean and opens a screen chosen by its messageType. Registration, unregister and
 * rich-push callbacks are only read or logged.
 */
package com.dorraria.ykcs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.activity.FirstActivity;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.http.apibean.ExtrasBean;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.msg.PersonMsgActivity;
import com.dorraria.ykcs.utils.NotificationMessageUitl;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver{
    private static final String TAG = "MyReceiver";
    /**
     * Recomputed at the start of every onReceive from the stored user id, so it reflects only the
     * current broadcast; true when that id is null or empty.
     */
    boolean notLogin = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras:========== " + printBundle(bundle));

        // Login state is read once here, before dispatch, and reused by both the message and the
        // notification-opened branches.
        notLogin = TextUtils.isEmpty(SPManage.getUserid(context));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
            @SuppressWarnings("unused")
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The screen is woken whether or not a user is logged in; only handling of the payload
            // depends on login.
            lightScreen(context);
            if (!notLogin) {
                Bundle bundle2 = intent.getExtras();
                // The custom payload arrives as a JSON string and is handed unparsed to
                // NotificationMessageUitl, whose nofificationMsg call does the rest.
                String extras = bundle2.getString(JPushInterface.EXTRA_EXTRA);
                NotificationMessageUitl nNotificationMessageUitl = new NotificationMessageUitl(context, extras);
                nNotificationMessageUitl.nofificationMsg();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            lightScreen(context);
            bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Only extras drive navigation below; title and alert text are read just for the log
            // line.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            Log.e(
                    "tag",
                    "msg--------------------title====" + title + "============================" + content
                            + "   extras============" + extras);
            if (!notLogin) {
                ExtrasBean bean = JSON.parseObject(extras, ExtrasBean.class);
                // Navigation happens only when the bean exists, its projectType equals "ME"
                // ignoring case and messageType is set; any other payload opens nothing.
                if (bean != null && "ME".equalsIgnoreCase(bean.projectType) && bean.messageType != null) {
                    // messageType is matched as text, so padded and unpadded codes pick the same
                    // screen, e.g. "03" and "3" both open FirstActivity at TabIndex 3; codes
                    // outside 1 to 8 start nothing.
                    if (bean.messageType.equals("01") || bean.messageType.equals("1")) {
                        Intent intentn = new Intent();
                        // A receiver context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
                        // needed to start an activity from here; CLEAR_TOP drops activities above
                        // an existing PersonMsgActivity.
                        intentn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentn.setClass(context, PersonMsgActivity.class);
                        context.startActivity(intentn);
                    } else if (bean.messageType.equals("02") || bean.messageType.equals("2")) {
                        // Codes 2 to 8 all open FirstActivity with the numeric code as TabIndex;
                        // CLEAR_TASK with NEW_TASK empties the existing task so FirstActivity
                        // becomes its root.
                        Intent intentbusiness = new Intent();
                        intentbusiness.putExtra("TabIndex", 2);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentbusiness.setClass(context, FirstActivity.class);
                        context.startActivity(intentbusiness);
                    } else if (bean.messageType.equals("03") || bean.messageType.equals("3")) {
                        Intent intentbusiness = new Intent();
                        intentbusiness.putExtra("TabIndex", 3);
                        // Types 3 and 8 also forward the raw extras JSON under "extras" so the
                        // opened tab can read the payload; the other tabs get only the index.
                        intentbusiness.putExtra("extras", extras);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentbusiness.setClass(context, FirstActivity.class);
                        context.startActivity(intentbusiness);
                    } else if (bean.messageType.equals("04") || bean.messageType.equals("4")) {
                        Intent intentbusiness = new Intent();
                        intentbusiness.putExtra("TabIndex", 4);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentbusiness.setClass(context, FirstActivity.class);
                        context.startActivity(intentbusiness);
                    } else if (bean.messageType.equals("05") || bean.messageType.equals("5")) {
                        Intent intentbusiness = new Intent();
                        intentbusiness.putExtra("TabIndex", 5);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentbusiness.setClass(context, FirstActivity.class);
                        context.startActivity(intentbusiness);
                    } else if (bean.messageType.equals("06") || bean.messageType.equals("6")) {
                        Intent intentbusiness = new Intent();
                        intentbusiness.putExtra("TabIndex", 6);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentbusiness.setClass(context, FirstActivity.class);
                        context.startActivity(intentbusiness);
                    } else if (bean.messageType.equals("07") || bean.messageType.equals("7")) {
                        Intent intentbusiness = new Intent();
                        intentbusiness.putExtra("TabIndex", 7);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentbusiness.setClass(context, FirstActivity.class);
                        context.startActivity(intentbusiness);
                    } else if (bean.messageType.equals("08") || bean.messageType.equals("8")) {
                        Intent intentbusiness = new Intent();
                        intentbusiness.putExtra("TabIndex", 8);
                        intentbusiness.putExtra("extras", extras);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentbusiness.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentbusiness.setClass(context, FirstActivity.class);
                        context.startActivity(intentbusiness);

                    }

                }
            } else {
                // A logged-out user tapping any notification goes to LoginActivity without the
                // payload being parsed.
                Intent intentn = new Intent();// 否则登录
                intentn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentn.setClass(context, LoginActivity.class);
                context.startActivity(intentn);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "key:..., value:..." entry per extra, each starting with a newline so the log
        // shows them stacked.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int, so it is read with getInt; every other key
            // is read with getString.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
    
    

    /**
     * Lights the screen for up to ten seconds when it is off: ACQUIRE_CAUSES_WAKEUP turns the
     * display on when the lock is acquired, and acquire(10 * 1000) sets a 10000 ms timeout after
     * which the lock releases itself. When the screen is already on, the lock is created but never
     * acquired.
     */
    public void lightScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mWakelock;
        mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
        if (!pm.isScreenOn()) {
            mWakelock.acquire(10 * 1000);
        }
    }
}
