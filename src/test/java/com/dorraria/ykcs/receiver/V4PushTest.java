/*
 * Calls MyReceiver.onReceive directly with an opened-notification intent whose messageType is a
 * string, then reads the activity it started. With a user id saved, "01" leads to
 * PersonMsgActivity and "2" to FirstActivity on tab 2. Without one, it leads to LoginActivity.
 */
package com.dorraria.ykcs.receiver;

import android.app.Application;
import android.content.Intent;

import com.dorraria.ykcs.activity.FirstActivity;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.msg.PersonMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An opened push leads a signed-in user to its screen, anyone else to the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class V4PushTest {

    private static Intent opened(String messageType) {
        Application app = RuntimeEnvironment.getApplication();
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"projectType\": \"ME\", \"messageType\": \"" + messageType + "\"}"));
        // Each call takes the next started activity, so the opened pushes are checked in the order
        // sent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushLeadsToItsScreen() {
        SPManage.setUserid(RuntimeEnvironment.getApplication(), "4");
        assertEquals(PersonMsgActivity.class.getName(), opened("01").getComponent().getClassName());
        Intent task = opened("2");
        assertEquals(FirstActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(2, task.getIntExtra("TabIndex", 0));
    }

    @Test
    public void aSignedOutUserIsAskedToSignIn() {
        // No user id is saved in this test, so the same "01" push leads to sign-in.
        assertEquals(LoginActivity.class.getName(), opened("01").getComponent().getClassName());
    }
}
