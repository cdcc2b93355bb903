/*
 * Tests taking a gold task from the main screen's task tab. goldTask appends task "g1" to the
 * Store, and takeFirstTask opens the tab, waits for that single row and taps its pick button. The
 * outcome depends on the user. A translator with mother_tongue and first_language set gets
 * GoldTaskDetailsActivity and is added to the task's "takers". A guest is sent to LoginActivity. A
 * signed-in user without those languages gets DialogActivity_First, and no taker is recorded. A
 * separate test checks that TaskFragment's static search result is cleared once the main screen is
 * destroyed.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.custom.widget.DialogActivity_First;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.mainOn;
import static com.dorraria.ykcs.ui.V4Support.rows;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A gold task taken from the task tab and answered. */
@RunWith(RobolectricTestRunner.class)
public class V4GoldTaskTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private JsonObject goldTask() {
        JsonObject task = new JsonObject();
        task.addProperty("taskid", "g1");
        task.addProperty("version", "1");
        task.addProperty("question", "How do you say 'deadline'?");
        task.addProperty("context", "");
        task.addProperty("awardgold", "20");
        task.addProperty("tasktype", "1");
        task.addProperty("languagetype", "English");
        task.addProperty("picUrl", "");
        task.addProperty("minutes", 30);
        task.addProperty("time", "2016-05-01");
        server.store().list("v4GoldTasks").add(task);
        return task;
    }

    /** The main screen's task tab, its first gold task's "take" tapped. */
    private SlidingMainActivity takeFirstTask() {
        SlidingMainActivity main = mainOn(R.id.main_tab_task);
        ListView list = rows(main, R.id.lv_goldtask_list, 1);
        // Header views count as list positions, so this index is the first task row.
        int first = list.getHeaderViewsCount();
        // The pick button is found on the view the adapter builds for that row, with no view to
        // reuse.
        tap(list.getAdapter().getView(first, null, list).findViewById(R.id.btn_goldtasklistitem_pick));
        return main;
    }

    @Test
    public void aTakenTaskIsAnswered() {
        Store.Account me = signIn(server.store());
        // Both the Store profile and the app's in-memory userInfoBean get the two languages. The
        // incomplete-profile test sets neither and is stopped before taking.
        me.profile.addProperty("mother_tongue", "1");
        me.profile.addProperty("first_language", "2");
        com.dorraria.ykcs.MyApplication.getInstance().userInfoBean.mother_tongue = "1";
        com.dorraria.ykcs.MyApplication.getInstance().userInfoBean.first_language = "2";
        JsonObject task = goldTask();
        SlidingMainActivity main = takeFirstTask();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(GoldTaskDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Taking the task registers exactly one taker on the stored task.
        assertEquals(1, task.getAsJsonArray("takers").size());

        GoldTaskDetailsActivity screen = Robolectric.buildActivity(GoldTaskDetailsActivity.class, details).setup().get();
        tap(screen, R.id.bt_goldtaskdetails_commit);
        // Committing with an empty answer gives the hint toast.
        assertEquals(screen.getString(R.string.task_commitanswerhint), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_goldtaskdetails_answer)).setText("截止日期");
        tap(screen, R.id.bt_goldtaskdetails_commit);
        // A non-empty answer opens a confirm dialog, and its first button sends the answer. The
        // screen then finishes and the answer is stored first in "answers".
        tap(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout)).getChildAt(0));
        waitFor(screen::isFinishing);
        JsonArray answers = task.getAsJsonArray("answers");
        assertEquals("截止日期", answers.get(0).getAsJsonObject().get("answer").getAsString());
    }

    @Test
    public void aGuestSeesTheTasksAndSignsInToTakeOne() {
        goldTask();
        SlidingMainActivity main = takeFirstTask();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLanguageListAnsweredAfterTheTabIsLeftIsDropped() throws Exception {
        ActivityController<SlidingMainActivity> main = Robolectric.buildActivity(SlidingMainActivity.class).setup();
        tap(main.get(), R.id.main_tab_task);
        // The static TaskFragment.mTaskSeachOut holds one entry once the tab has loaded.
        waitFor(() -> TaskFragment.mTaskSeachOut != null && TaskFragment.mTaskSeachOut.data.infoList.size() == 1);
        TaskFragment tab = (TaskFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskFragment).findFirst().get();
        // get() waits for the search task's background work before the activity is torn down.
        tab.new TaskSeachListTask().execute("").get();
        main.pause().stop().destroy();
        // Idling the main looper runs what is still queued after destroy. That includes the
        // search's result, and the static field must end up null anyway.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TaskFragment.mTaskSeachOut);
    }

    @Test
    public void anIncompleteProfileIsAskedForFirst() {
        signIn(server.store());
        goldTask();
        SlidingMainActivity main = takeFirstTask();
        assertEquals(DialogActivity_First.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The task has no "takers" field at all, so the incomplete profile took nothing.
        assertEquals(false, server.store().list("v4GoldTasks").get(0).has("takers"));
    }
}
