/*
 * Handles JPush payloads. doMessage turns a received message's extras into per-user unread flags
 * in shared preferences, and openMessage launches MainActivity with the extras when a notification
 * is opened. Two private helpers post a local notification and check whether the app is in the
 * foreground. The class holds no state apart from its single lazily created instance.
 */
package com.dorraria.ykcs.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.model.PushBean;
import com.dorraria.ykcs.ui.activity.MainActivity;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.SPUtils;

import java.util.List;

/**
 * 处理 JPush 推送消息
 */
public class ProcessingPushMessage {

    private static ProcessingPushMessage instance = null;

    public static ProcessingPushMessage getInstance() {
        if (instance == null) {
            instance = new ProcessingPushMessage();
        }
        return instance;
    }

    /**
     * Does nothing if the extras do not parse to a PushBean. Normal, web, praise, collect, share
     * and visit messages, and video messages with a nonzero videoId, set the gotNewMessage flag. A
     * fans-add message sets gotNewFans instead and returns, and any other type or a video message
     * with videoId 0 sets nothing. Flags are written only when a userId is stored, keyed by prefix
     * plus that id: for example, a stored userId 42 gives the key gotNewMessage42 with value 1.
     */
    public void doMessage(Context context, String title,
                          String content, String extras) {
        // 接收自定义通知
        PushBean nPushBean = JsonUtils.fromJson(extras, PushBean.class);
        if (nPushBean != null) {
            switch (nPushBean.messageType) {
                case PushBean.TYPE_Normal:
                case PushBean.TYPE_WEB:
                case PushBean.TYPE_GOT_PRAISE:
                case PushBean.TYPE_GOT_COLLECT:
                case PushBean.TYPE_GOT_SHARE:
                case PushBean.TYPE_VISIT:
                    break;
                case PushBean.TYPE_VIDEO_SOURCE:
                case PushBean.TYPE_VIDEO_DETAIL:
                    if (nPushBean.videoId == 0) {
                        return;
                    }
                    break;
                case PushBean.TYPE_FANS_ADD:
                    if (SPUtils.contains(context, "userId"))
                        SPUtils.put(context, "gotNewFans"
                                + SPUtils.get(context, "userId", ""), 1);
                    return;
                default:
                    return;
            }

            if (SPUtils.contains(context, "userId"))
                SPUtils.put(context, "gotNewMessage"
                        + SPUtils.get(context, "userId", ""), 1);
        }
    }

    public void openMessage(Context context, String extras) {
        Intent intent = new Intent();
        intent.putExtra("PushExtras", extras);
        // CLEAR_TASK together with NEW_TASK drops the app's existing task so MainActivity starts
        // as its new root, and lets the start work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    private void createNotificationMsg(String title, String content, String extras) {
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0L);
        ln.setContent(content);
        ln.setTitle(title);
        ln.setExtras(extras);
        // The notification is posted through the application object, so no caller context is
        // needed.
        JPushInterface.addLocalNotification(MApplication.mApplication, ln);
    }

    private boolean isTopActivity(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for; the running tasks list this app's own tasks even in the
        // background, so the method also asks whether this app's process is in front.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        // An empty task list, or a top activity from another package, gives false.
        if (tasksInfo.size() > 0) {
            System.out.println("---------------包名-----------"
                    + tasksInfo.get(0).topActivity.getPackageName());
            // 应用程序位于堆栈的顶层
            if (packageName
                    .equals(tasksInfo.get(0).topActivity.getPackageName())) {
                return !SystemUtil.isBackground(context);
            }
        }
        return false;
    }

}
