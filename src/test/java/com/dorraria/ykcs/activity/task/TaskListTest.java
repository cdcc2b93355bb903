/*
 * Robolectric tests for the task list. Setup stores dictionaries, signs in, and adds two tasks
 * with request types 0 and 1. firstTab opens the task tabs from the main menu, builds the first
 * tab's screen with request type 0, checks it shows only the type-0 task, and clicks it. Before
 * calling firstTab, the tests decide through the kept Account whether the translator is
 * authenticated. That choice leads either to the task detail screen or to a dialog that sends the
 * translator to authenticate.
 */
package com.dorraria.ykcs.activity.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.http.apibean.TaskBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.ui.task.CheckActivity;
import com.dorraria.ykcs.ui.task.TaskDetalActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.activity.V5Support.dictionaries;
import static com.dorraria.ykcs.activity.V5Support.rows;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The translation tasks in their tabs, one opened. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Kept from setup so a test can change the profile before any screen reads it.
     */
    private Store.Account account;

    @Before
    public void twoTasks() {
        // Dictionaries are stored before signing in, and before any screen starts.
        dictionaries(server.store());
        account = signIn(server.store());
        // Each entry is id, name, requestType; the first tab shows only requestType 0.
        String[][] tasks = {{"91", "Contract", "0"}, {"92", "Manual", "1"}};
        for (String[] task : tasks) {
            JsonObject item = new JsonObject();
            item.addProperty("id", task[0]);
            item.addProperty("name", task[1]);
            item.addProperty("requestType", task[2]);
            item.addProperty("srcLanName", "中文");
            item.addProperty("targetLanName", "英文");
            item.addProperty("price", "300");
            item.addProperty("ok", "1");
            item.addProperty("dept", "1");
            item.addProperty("publicStatus", "3");
            // The message the app can show when the translator is not authenticated.
            item.addProperty("alertMsg", "请先认证");
            server.store().list("v4TransTasks").add(item);
        }
    }

    /** The first tab's screen, started as its tab starts it. */
    private TaskListActivity firstTab() {
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.menu_task);
        next(main, TaskListTabhostActivity.class);
        // Built with the requestType extra "0" that the first tab would pass, since Robolectric
        // runs no screen inside a tab.
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class,
                new Intent().putExtra("requestType", "0")).setup().get();
        // One row of the two tasks: "Contract", the requestType 0 task.
        List<TaskBean> shown = rows(tasks, R.id.tasklist_list, 1);
        assertEquals("Contract", shown.get(0).name);
        ListView list = ((PullToRefreshListView) tasks.findViewById(R.id.tasklist_list)).getRefreshableView();
        // Position 1 is the first row after the pull header; the result of the click is left for
        // the caller to wait on.
        list.getOnItemClickListener().onItemClick(list, null, 1, 0);
        return tasks;
    }

    @Test
    public void anAuthenticatedTranslatorOpensATask() {
        // Set before firstTab, so the click leads straight to the task detail.
        account.profile.addProperty("auth", "1");
        TaskListActivity tasks = firstTab();
        waitFor(() -> shadowOf(tasks).peekNextStartedActivity() != null);
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskDetalActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the clicked task's id, 91.
        assertEquals("91", detail.getStringExtra("id"));
    }

    @Test
    public void anUnauthenticatedTranslatorIsSentToAuthenticate() {
        TaskListActivity tasks = firstTab();
        // Without auth, the click raises a dialog instead of opening the detail, and it may come
        // later, hence the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button leads to CheckActivity.
        next(tasks, CheckActivity.class);
    }
}
