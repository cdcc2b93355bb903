/*
 * Checks with Robolectric that a local push due one minute ahead, then cancelled by the id
 * addLocalPush returned, never produces the notification-show broadcast, even after two minutes of
 * main-looper time.
 */
package com.lorravik.push.service;

import android.app.Application;
import android.os.Looper;

import com.lorravik.push.util.LocalPushStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A local push is broadcast to the app when due, unless cancelled by the id it was added with. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushManagerTest {

    @Test
    public void aPushCancelledByItsIdIsNotSent() {
        Application app = RuntimeEnvironment.getApplication();
        String id = LocalPushManager.getInstance(app).addLocalPush("title", "content", null, null, System.currentTimeMillis() + 60_000);
        // Cancelling only after a key matching local-push% appears in the store means the cancel
        // acts on a push that was already recorded, rather than running before the add has
        // finished.
        waitFor(() -> !LocalPushStore.queryKeys("local-push%").isEmpty());
        LocalPushManager.getInstance(app).cancelLocalPush(id);
        // Two simulated minutes reach past the push's 60-second due time, so the assertion runs
        // after the moment the push would have been due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(sent -> "android.talkingdata.action.notification.SHOW".equals(sent.getAction())));
    }
}
