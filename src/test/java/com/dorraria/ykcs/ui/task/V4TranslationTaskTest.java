/*
 * Tests the translation task list and detail screens, and how TaskListActivity and
 * TaskListFragment register for the UPDATETASKLIST broadcast. listWithATask signs in with a given
 * auth value, stores task "t7" and opens the list with requestType "1". With auth "1" the row
 * opens TaskDetalActivity and an application is stored. With "0" a dialog asks the user to
 * authenticate and nothing starts. The receiver tests count the application's registered receivers
 * after a destroy and after a detach and attach. The last test recreates the hosting activity and
 * checks that the fragment still loads its row.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.rows;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A translation task found and applied for; an unauthenticated translator is told so instead. */
@RunWith(RobolectricTestRunner.class)
public class V4TranslationTaskTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private TaskListActivity listWithATask(String auth) {
        // The auth value is put on the Store profile before the list is built; the tests read it
        // back through SPManage.getUserAuth after the click.
        Store.Account me = signIn(server.store());
        me.profile.addProperty("auth", auth);
        JsonObject task = new JsonObject();
        task.addProperty("id", "t7");
        task.addProperty("name", "Contract, 3000 words");
        task.addProperty("onlinePreview", "");
        task.addProperty("ok", "1");
        server.store().list("v4TransTasks").add(task);
        return Robolectric.buildActivity(TaskListActivity.class, new Intent().putExtra("requestType", "1")).setup().get();
    }

    @Test
    public void anAuthenticatedTranslatorAppliesForATask() {
        TaskListActivity screen = listWithATask("1");
        ListView list = rows(screen, R.id.tasklist_list, 1);
        // The header offset makes this the first task row.
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // By the time the detail opens, the device's saved auth value matches the profile's "1".
        assertEquals("1", SPManage.getUserAuth(screen));
        TaskDetalActivity task = Robolectric.buildActivity(TaskDetalActivity.class, detail).setup().get();
        tap(task, R.id.taskdetail_applyTask);
        // Applying stores exactly one application, whose id is the task's "t7".
        waitFor(() -> server.store().list("v4TaskApplications").size() == 1);
        assertEquals("t7", server.store().list("v4TaskApplications").get(0).get("id").getAsString());
        // The confirmation dialog must show its message view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView) != null);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView).getVisibility());
        // A fresh list and detail screen for the same task must now show the submitted-application
        // reminder in applyRemind.
        TaskListActivity again = Robolectric.buildActivity(TaskListActivity.class, new Intent().putExtra("requestType", "1")).setup().get();
        ListView listed = rows(again, R.id.tasklist_list, 1);
        listed.performItemClick(listed, listed.getHeaderViewsCount(), 0);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        TaskDetalActivity applied = Robolectric.buildActivity(TaskDetalActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("任务说明任务申请已提交，请等待审核", text(applied, R.id.applyRemind));
    }

    @Test
    public void aClosedListListensForNoUpdates() {
        Robolectric.buildActivity(TaskListActivity.class, new Intent().putExtra("requestType", "1")).setup().destroy();
        // After destroy, the application must hold no receiver for UPDATETASKLIST.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(TaskListActivity.UPDATETASKLIST)));
    }

    @Test
    public void aListFragmentShownAgainListensOnce() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskListFragment list = new TaskListFragment("1");
        // Adding, detaching and reattaching runs the fragment's view lifecycle twice, yet exactly
        // one receiver must remain afterwards.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(TaskListFragment.UPDATETASKLIST)).size());
    }

    @Test
    public void aListFragmentRecreatedAfterRotationKeepsItsRequestType() {
        signIn(server.store());
        JsonObject task = new JsonObject();
        task.addProperty("id", "t8");
        task.addProperty("name", "Manual, 500 words");
        task.addProperty("ok", "1");
        // The stored task carries requestType "1", the same value the fragment is built with.
        task.addProperty("requestType", "1");
        server.store().list("v4TransTasks").add(task);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaskListFragment("1")).commitNow();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // fragment. The task's row must still appear, which needs the restored fragment to keep
        // its request type.
        host.recreate();
        rows(host.get(), R.id.tasklist_list, 1);
    }

    @Test
    public void anUnauthenticatedTranslatorIsToldToAuthenticate() {
        TaskListActivity screen = listWithATask("0");
        ListView list = rows(screen, R.id.tasklist_list, 1);
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView);
        assertEquals(View.VISIBLE, message.getVisibility());
        // The dialog text must include the auth0 message.
        assertTrue(message.getText().toString().contains(screen.getString(R.string.auth0)));
        // No activity has been started, and the saved auth value is still "0".
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("0", SPManage.getUserAuth(screen));
    }
}
