/*
 * Drives the JPush receiver by broadcasting its actions to the app's own package with a help order
 * as the extras, then running the main looper so the receiver has finished before the checks. What
 * it does depends on what the ActivityManager shadow reports. With nothing set, the order becomes
 * a notification. With one of the app's screens as top task, it shows as a dialog. With that task
 * kept but the process cached, it is notified again. Opening a notification starts SplashActivity
 * with the extras, and extras that are not JSON produce nothing.
 */
package com.dorraria.ykcs.pushnotif;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.SplashActivity;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.message.SystemMessageActivity;
import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    /**
     * The opened-notification case expects this exact string back.
     */
    private static final String HELP_ORDER = "{\"projectType\": \"ME\", \"messageType\": 9, \"task_info\": {\"task_id\": \"h1\","
            + " \"task_type\": 2, \"source_language_name\": \"英文\", \"target_language_name\": \"中文\"}}";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** A help order pushed while the app is away becomes a notification; opening it starts the app with it. */
    @Test
    public void aPushInTheBackgroundIsNotifiedAndOpensTheApp() {
        V2Support.signIn(server.store());
        // No tasks or processes are set here, so the app counts as away and exactly one
        // notification is posted.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // Opening the notification starts SplashActivity with the extras unchanged under the
        // "Extras" key.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(HELP_ORDER, started.getStringExtra("Extras"));
    }

    @Test
    public void aPushWhileOnScreenShowsTheOrder() {
        V2Support.signIn(server.store());
        SystemMessageActivity screen = V2Support.open(SystemMessageActivity.class);
        // The screen is reported as the top activity of the only running task, which the receiver
        // takes as the app being on screen.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(screen, SystemMessageActivity.class);
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED);

        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order.isShowing());
        // The title view being shown tells the order dialog apart from any other dialog.
        assertTrue(order.findViewById(R.id.tv_timely_dialog_title).isShown());
    }

    /** The app's own task is still listed while the app is away: a push then still becomes a notification. */
    @Test
    public void aPushWhileTheAppIsAwayIsNotified() {
        V2Support.signIn(server.store());
        SystemMessageActivity screen = V2Support.open(SystemMessageActivity.class);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(screen, SystemMessageActivity.class);
        // The screen is still on top of the task list, but the app's only process is marked
        // cached. The test expects a notification, so the top task alone does not decide.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(screen.getPackageName(), 1, null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /** V1's pushes reach this receiver too: one whose extras are not JSON is not V2's, and is passed over. */
    @Test
    public void aPushItCannotReadIsPassedOver() {
        V2Support.signIn(server.store());
        // Plain text in the extras cannot be parsed as JSON, so no notification is expected.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "版本更新了");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    private static void push(String action) {
        push(action, HELP_ORDER);
    }

    /**
     * setPackage limits the broadcast to this app's receivers. Idling the main looper delivers it
     * before push returns, so callers can check results right after.
     */
    private static void push(String action, String extras) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(getMainLooper()).idle();
    }
}
