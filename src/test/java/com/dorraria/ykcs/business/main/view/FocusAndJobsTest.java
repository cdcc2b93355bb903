/*
 * Tests the follow suggestions, reached from a push notification, and the paged job list. The
 * first test sends the push library's notification-opened broadcast and follows the intent it
 * starts into FocusActivity, then uses follow-all. The second seeds twelve jobs, loads pages
 * through a pull-up drag and reads the presenter's isAll flag, then opens a job's web page. Both
 * tests check results through the store that the server rule keeps.
 */
package com.dorraria.ykcs.business.main.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.ProfileHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.author;
import static com.dorraria.ykcs.business.main.HomeData.click;
import static com.dorraria.ykcs.business.main.HomeData.job;
import static com.dorraria.ykcs.business.main.HomeData.pullUp;
import static com.dorraria.ykcs.business.main.HomeData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Following the suggested translators and the job list. */
@RunWith(RobolectricTestRunner.class)
public class FocusAndJobsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theFollowPushOpensTheSuggestionsAndFollowAllFollowsEachOfThem() {
        Store store = server.store();
        Store.Account me = signIn(store);
        author(store, "13900000001", "林译");
        author(store, "13900000002", "周译");
        Robolectric.buildActivity(MainActivity.class).setup();
        // setPackage confines the broadcast to this app's receivers. The extra holds the push
        // payload, whose type indexFollow selects the suggestions screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\": \"indexFollow\", \"data\": \"{}\"}"));
        // Idling the main looper lets the receiver run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the activity from the application context, so the intent is read
        // from the application's shadow and not from MainActivity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FocusActivity.class.getName(), opened.getComponent().getClassName());

        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class, opened).setup().get();
        RecyclerView list = focus.findViewById(R.id.recycler_view);
        waitFor(() -> text(list, "林译") != null && text(list, "周译") != null);
        Button all = focus.findViewById(R.id.btn_focus_all);
        click(all);

        // The button turning disabled is the sign that follow-all has finished.
        waitFor(() -> !all.isEnabled());
        // There is one follow record for each of the two seeded translators.
        assertEquals(2, store.list(ProfileHandler.FOLLOWS).size());
        assertEquals(me.field("translatorId"), store.list(ProfileHandler.FOLLOWS).get(1).get("translatorId").getAsString());
        assertEquals("已关注", ((Button) list.getChildAt(0).findViewById(R.id.btn_focus)).getText().toString());
    }

    @Test
    public void theJobListPagesByTenAndAJobOpensItsPage() {
        // Ids run from 101 to 112, so the first job in the list is 101.
        for (int i = 1; i <= 12; i++) {
            job(server.store(), 100 + i, "职位" + i);
        }
        WorkListActivity jobs = Robolectric.buildActivity(WorkListActivity.class).setup().get();
        RecyclerView list = jobs.findViewById(R.id.work_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // After the first page of 10, 2 jobs remain, so the list is not yet complete.
        assertFalse(jobs.mPresenter.isAll);

        // The list is scrolled to its end first, so the drag below counts as loading the next page
        // and not as a refresh.
        list.scrollBy(0, 100_000);
        pullUp(jobs.findViewById(R.id.refresh_layout));
        // The second page brings the last 2 jobs, for 12 in all, and then isAll turns true.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(jobs.mPresenter.isAll);

        // Scrolling back to the top makes child 0 the first job, id 101.
        list.scrollBy(0, -100_000);
        list.getChildAt(0).performClick();
        Intent page = shadowOf(jobs).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getBundleExtra("bundle").getString("web_url");
        assertTrue(url, url.contains("static/#/workDetail") && url.contains("jobId=101"));
    }
}
