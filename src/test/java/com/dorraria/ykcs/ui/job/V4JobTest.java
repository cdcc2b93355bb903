/*
 * Tests the job tab of SlidingMainActivity against jobs seeded in the rule's "v4Jobs" list. The
 * first test waits for both rows, clicks the second, and checks that JobsItemWebViewActivity is
 * launched with that job serialized as JSON under the "Bean" extra. The second test presses the
 * resume entry without an account and expects the sign-in screen.
 */
package com.dorraria.ykcs.ui.job;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.apibean.JobsBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.ui.V4Support.mainOn;
import static com.dorraria.ykcs.ui.V4Support.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The job tab lists the stored jobs and opens one; the resume needs a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class V4JobTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Builds a job record with the fields the list reads. detailUrl points at this test's server,
     * so a page load stays on it, and picUrl is empty, so there is no image to fetch.
     */
    private void job(String id, String post) {
        JsonObject job = new JsonObject();
        job.addProperty("id", id);
        job.addProperty("name", "Dept " + id);
        job.addProperty("post", post);
        job.addProperty("nature", "full time");
        job.addProperty("position", "Beijing");
        job.addProperty("picUrl", "");
        job.addProperty("detailUrl", server.url() + "YKCS/job/" + id);
        // Seeded before mainOn is called, so the tab's first load already sees both jobs.
        server.store().list("v4Jobs").add(job);
    }

    @Test
    public void theJobTabOpensAJob() {
        job("1", "English interpreter");
        job("2", "Japanese translator");
        SlidingMainActivity main = mainOn(R.id.main_tab_job);
        ListView list = rows(main, R.id.job_listview, 2);
        // List positions include header views; with one header, for example, position 2 is the
        // second job, "Japanese translator".
        list.performItemClick(list, list.getHeaderViewsCount() + 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(JobsItemWebViewActivity.class.getName(), open.getComponent().getClassName());
        // The Bean extra is parsed back with fastjson into JobsBean, so the check is on the job
        // the click picked, not on the row text.
        assertEquals("Japanese translator", JSON.parseObject(open.getStringExtra("Bean"), JobsBean.class).post);
    }

    @Test
    public void myResumeAsksAGuestToSignIn() {
        // No signIn, so the app has no user. The login screen expected here is the one in
        // com.dorraria.ykcs.activity, not the one under ui.activity.
        SlidingMainActivity main = mainOn(R.id.main_tab_job);
        main.findViewById(R.id.job_listview_resume).performClick();
        assertEquals(com.dorraria.ykcs.activity.LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
