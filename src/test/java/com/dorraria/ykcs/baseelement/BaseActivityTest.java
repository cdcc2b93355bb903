/*
 * Tests how the base activity reacts to orders pushed through EventBus under the tags "helpOrder"
 * and "fightOrder". The onTop helper makes the ActivityManager shadow report the screen as the top
 * of the task, because the base activity checks this before it shows an order. After each post,
 * the main looper is idled so that the queued work runs before the dialogs are inspected.
 */
package com.dorraria.ykcs.baseelement;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.helptrans.HelpTransActivity;
import com.dorraria.ykcs.message.SystemMessageActivity;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.util.Collections;

import static com.dorraria.ykcs.StartSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** A pushed help order reaches the screen on top as a dialog; answering takes the task and opens it. */
    @Test
    public void aPushedHelpOrderIsTakenFromTheDialog() {
        // The signed-in account's translatorId is later matched against the task's receiver.
        Store.Account me = V2Support.signIn(server.store());
        JsonObject task = V2Support.helpTask(server.store());
        SystemMessageActivity main = onTop(V2Support.open(SystemMessageActivity.class));
        // The task's JSON text is posted under the "helpOrder" tag, which the base activity
        // listens for.
        EventBus.getDefault().post(task.toString(), "helpOrder");
        // Runs the main-thread work queued by the post, so that the dialog exists before it is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order.isShowing());
        assertEquals(main.getString(R.string.receive_helptrans),
                ((TextView) order.findViewById(R.id.tv_timely_dialog_title)).getText().toString());
        // The yes-answer button takes the task, which records the receiver in the store and opens
        // the help screen.
        tap(order.findViewById(R.id.btn_fightoderdialog_yanswer));

        HelpTransActivity answer = V2Support.next(main, HelpTransActivity.class);
        assertTrue(answer.getIntent().getStringExtra("data").contains("h1"));
        // The store has written this translator's id as the task's receiver.
        assertEquals(me.field("translatorId"), task.get("receiver").getAsString());
    }

    @Test
    public void anInstantOrderNeedsTheChatLogin() {
        V2Support.signIn(server.store());
        SystemMessageActivity main = onTop(V2Support.open(SystemMessageActivity.class));
        // the chat SDK stand-in reaches no chat server, so the user is not logged in to chat
        EventBus.getDefault().post("{\"task_id\": \"7103\", \"projectType\": \"ME\"}", "fightOrder");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or an unrelated dialog. The assertion only fails if an
        // order dialog, the one with the timely title, is showing.
        assertFalse(latest != null && latest.isShowing() && latest.findViewById(R.id.tv_timely_dialog_title) != null);
    }

    /** The device reports the screen as the top of the app's task, as BaseActivity asks it. */
    private static <T extends BaseActivity> T onTop(T screen) {
        // A single running task whose top activity is this screen's own component.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(screen, screen.getClass());
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        return screen;
    }
}
