/*
 * Posts and cancels two system notifications through one shared static NotificationManager. Id 17
 * announces orders that can be grabbed, and id 18 is an ongoing order-taking status. Both use
 * channel "PE", which each show method creates on Android O and later before posting, and tapping
 * either opens EmptyActivity. The manager field is assigned only inside the show methods, so the
 * cancel methods do nothing until one of those has run in this process.
 */
package com.dorraria.ykcs.session;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.splash.EmptyActivity;

public class NotificationHelper {
    /**
     * Null until a show method assigns it; the cancel methods use the value left by the most
     * recent show.
     */
    public static NotificationManager notificationManager;

    /**
     * 有单可抢时弹出系统通知栏提示
     */
    public static void showGetOrderNotification(Context context) {
        Intent intentEmpty = new Intent(context, EmptyActivity.class);

        // Request code 0: both notifications share one PendingIntent for
        // EmptyActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentEmpty, PendingIntent.FLAG_IMMUTABLE);

        if (notificationManager != null) {
            // Cancels any earlier grab notice so that each call posts it afresh instead of
            // updating the old one.
            notificationManager.cancel(17);
        }
        Notification notification =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.icon)
                        .setTicker(context.getResources().getString(R.string.find_get_order))
                        .setContentTitle(context.getResources().getString(R.string.find_get_order_tip))
                        .setContentText(context.getResources().getString(R.string.find_get_order))
                        .setContentIntent(contentIntent)
                        .setChannelId("PE")
                        .build();

        // Auto-cancel clears the notice when tapped; the sound and vibration defaults act on
        // devices before Android O, where channels don't yet govern them.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        notificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel whose id already exists keeps that channel's settings, so
            // creating it on every show leaves it unchanged.
            NotificationChannel channel = new NotificationChannel("PE", "PE_NOTICE", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        notificationManager.notify(17, notification);
    }

    public static void cancelGetOrderNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(17);
        }
    }

    /**
     * 显示接单状态通知栏
     *
     * @param isOrdering 是否接单中
     */
    public static void showOrderTakingNotification(Context context, boolean restart, int orderTakingTime, boolean isOrdering) {
        Intent intentEmpty = new Intent(context, EmptyActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentEmpty, PendingIntent.FLAG_IMMUTABLE);

        if (notificationManager != null) {
            notificationManager.cancel(18);
        }

        String text1 = "";
        String text2 = "";
        // While taking orders, the title is the "ordering" tip and the text is
        // find_order_taking_time filled with orderTakingTime; otherwise the title is the offline
        // notice and the text stays empty.
        if (isOrdering) {
            text1 = String.format(context.getString(R.string.find_order_taking_time), orderTakingTime + "");
            text2 = context.getString(R.string.find_get_ordering_tip);
        } else {
            text2 = context.getString(R.string.im_connect_offline);
        }

        Notification notification =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.icon)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setTicker(text2)
                        .setContentTitle(text2)
                        .setContentText(text1)
                        .setContentIntent(contentIntent)
                        .setChannelId("PE")
                        .build();
        // Sound and vibration are added only when restart is true, so calls with restart false
        // change the text without alerting on pre-O devices.
        if (restart) {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        notificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("PE", "PE_NOTICE", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        notificationManager.notify(18, notification);
    }

    /**
     * Removes the ongoing status notice, which the user can't swipe away and which this method or
     * a later show call alone clears.
     */
    public static void cancelOrderTakingNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(18);
        }
    }
}
