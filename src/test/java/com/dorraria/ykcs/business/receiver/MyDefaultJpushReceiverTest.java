/*
 * Checks what happens when a tapped push notification reaches the app's receiver. The test sends a
 * notification-opened broadcast to the app's own package, runs the main looper, and reads the next
 * activity started. A web push opens the web screen with the page's full address. A community push
 * reopens the main screen on tab 1, and a test push finishes the open test choice screen and
 * starts a new one. With no activity on the app's stack, the same push starts the splash screen
 * instead.
 */
package com.dorraria.ykcs.business.receiver;

import android.content.Intent;
import android.os.Looper;

import com.dorraria.ykcs.StartSupport;
import com.brarilin.framework.app.AppManager;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.business.splash.SplashActivity;
import com.dorraria.ykcs.business.test.Tests;
import com.dorraria.ykcs.business.test.view.InterpretationTestChoiceActivity;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push reaches the receiver the manifest declares and opens its target. */
@RunWith(RobolectricTestRunner.class)
public class MyDefaultJpushReceiverTest {

    /** The app's start-up calls to the stand-in end within the test. */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void signedOut() {
        // Each test begins with no session, so a sign-in from an earlier test cannot change where
        // a push leads.
        StartSupport.signedOut();
    }

    /**
     * Returns the first activity started after the broadcast, or null when none was started.
     */
    private static Intent tapOn(String extra) {
        // The package is set so that the broadcast is delivered through the receiver declared in
        // the manifest, the way the push library delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Runs the pending main-looper work so that the receiver and any activity start finish
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aWebPushOpensItsPageOverTheRunningApp() {
        // A live main screen puts an activity on the app's stack, so the push takes the
        // running-app path rather than the splash.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the main screen's own start so that only the push's activity is read afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The data field is itself a JSON string, so its quotes are escaped a second time inside
        // the outer JSON.
        Intent opened = tapOn("{\"type\": \"web\", \"data\": \"{\\\"url\\\": \\\"static/#/notice\\\"}\"}");

        assertEquals(CommonWebActivity.class.getName(), opened.getComponent().getClassName());
        // The expected address is built by the same helper, from the same relative path, so only
        // the receiver's routing is under test.
        assertEquals(AppHelper.buildUrl(RuntimeEnvironment.getApplication(), "static/#/notice", null, true),
                opened.getBundleExtra("bundle").getString("web_url"));
    }

    @Test
    public void aCommunityPushOpensTheCommunityTab() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Intent opened = tapOn("{\"type\": \"communityDiscovery\"}");

        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Index 1 selects the community tab; the default 0 makes a missing extra fail.
        assertEquals(1, opened.getIntExtra("index", 0));
    }

    @Test
    public void aTestPushReplacesTheOpenTestChoice() {
        // Prepares the store through Tests.translator before any screen starts, so the test choice
        // screen can load.
        Tests.translator(server.store());
        Robolectric.buildActivity(MainActivity.class).setup();
        InterpretationTestChoiceActivity choice = Robolectric.buildActivity(InterpretationTestChoiceActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Intent opened = tapOn("{\"type\": \"onlineTestIndex\"}");

        // The open choice screen must finish, so that only the newly started one remains.
        assertTrue(choice.isFinishing());
        assertEquals(InterpretationTestChoiceActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withNoScreenAliveThePushStartsTheAppFromItsSplash() {
        // Emptying the activity stack makes the app look not running, so the push has to start
        // from the splash.
        AppManager.getInstance().getStack().clear();

        Intent opened = tapOn("{\"type\": \"web\", \"data\": \"{\\\"url\\\": \\\"static/#/notice\\\"}\"}");

        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
