/*
 * Seeds two items in "v4Planning", clicks the second row of the planning tab, and checks that
 * PlanningItemWebViewActivity receives that item's page address in the "detailUrl" extra.
 */
package com.dorraria.ykcs.ui.planning;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.dorraria.ykcs.R;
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

/** The planning tab lists the stored career-planning items and opens one's page. */
@RunWith(RobolectricTestRunner.class)
public class V4PlanningTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void thePlanningTabOpensAnItemsPage() {
        for (String title : new String[]{"Become a sworn translator", "Pricing your work"}) {
            JsonObject item = new JsonObject();
            item.addProperty("title", title);
            item.addProperty("picUrl", "");
            // Each detailUrl ends with the first letter of its title, "B" or "P", which tells the
            // two items apart in the final check.
            item.addProperty("detailUrl", server.url() + "YKCS/planning/" + title.charAt(0));
            server.store().list("v4Planning").add(item);
        }
        SlidingMainActivity main = mainOn(R.id.main_tab_planning);
        ListView list = rows(main, R.id.lv_planning_list, 2);
        // headers + 1 is the second item, "Pricing your work", so the expected address ends in
        // "/P".
        list.performItemClick(list, list.getHeaderViewsCount() + 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlanningItemWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.url() + "YKCS/planning/P", open.getStringExtra("detailUrl"));
    }
}
