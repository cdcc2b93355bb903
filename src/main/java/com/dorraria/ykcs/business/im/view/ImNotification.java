/*
 * Posts the single new-message notification for the chat. Its title and text are fixed strings,
 * and only the ticker carries the message or a type-specific replacement. It always uses the same
 * notification id, so a new notification replaces the one already shown.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brarilin.iol.constant.MessageType;
import com.dorraria.ykcs.R;

public class ImNotification {
    /**
     * A fixed id, so every call replaces the previous notification instead of adding another one.
     */
    public static final int NOTIFICATION_FLAG = 17;

    public static void creatMessageNotification(Context applicationContext, Class targetClass, String message, MessageType messageType) {
        Notification.Builder builder;
        Notification notification;

        NotificationManager manager;
        String titleStr = applicationContext.getResources().getString(R.string.common_im_notification_title);
        String contentStr = applicationContext.getResources().getString(R.string.common_im_notification_content);
        // A tap brings the app back as the launcher does, with the open chat on top; starting
        // targetClass anew would open it without its order.
        Intent contentIntent = applicationContext.getPackageManager().getLaunchIntentForPackage(applicationContext.getPackageName());

        // Request code 0 and flags 0.
        PendingIntent pIntent = PendingIntent.getActivity(applicationContext, 0, contentIntent, 0);
        // Image and voice messages show a fixed string in the ticker; for any other type the
        // passed text is used.
        if (MessageType.Image.equals(messageType)) {
            message = applicationContext.getResources().getString(R.string.im_accept_image_message);
        } else if (MessageType.Voice.equals(messageType)) {
            message = applicationContext.getResources().getString(R.string.im_accept_voice_message);
        }

        builder = new Notification.Builder(applicationContext);
        // The count badge is always 1, whatever number of messages is unread.
        notification = builder.setSmallIcon(R.mipmap.icon)
                //设置在通知状态栏上显示通知的信息
                .setTicker(message)
                //设置显示在通知面板上的标题
                .setContentTitle(titleStr)
                //设置显示在通知面板上的正文内容
                .setContentText(contentStr)
                //设置此通知的意图，在点击相应的通知时启动
                .setContentIntent(pIntent)
                //设置通知图标右下角的数字
                .setNumber(1)
                //builder构造出Notification对象
                .getNotification();


        // 设置点击后自动取消此通知
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置使用系统提供的默认声音
        notification.defaults |= Notification.DEFAULT_SOUND;
        // 设置使用系统提供的默认震动
        notification.defaults |= Notification.DEFAULT_VIBRATE;


        // 初始化一个NotificationManager用于把Notification发送到安卓系统
        manager = (NotificationManager) applicationContext.getSystemService(applicationContext.NOTIFICATION_SERVICE);
        // Posting again with the same id updates the existing notification in place.
        manager.notify(NOTIFICATION_FLAG, notification);

    }
}
