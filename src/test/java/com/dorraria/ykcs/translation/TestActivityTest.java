/*
 * Checks that TestActivity.giveUp, called off the main thread, does not show a dialog itself but
 * posts it. Once the thread has finished, the latest dialog is unchanged, and only running the
 * main looper shows the give-up question.
 */
package com.dorraria.ykcs.translation;

import android.app.Dialog;
import android.os.Looper;

import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The page's give-up, called on the script's thread, asks on the screen's thread whether to give the test up. */
    @Test
    public void givingUpFromThePageAsksFirst() throws InterruptedException {
        V2Support.signIn(server.store());
        TestActivity test = V2Support.open(TestActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        Thread bridge = new Thread(test::giveUp);
        bridge.start();
        bridge.join();
        // join makes sure giveUp has returned, so an unchanged latest dialog means the call only
        // posted work.
        assertSame(before, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
