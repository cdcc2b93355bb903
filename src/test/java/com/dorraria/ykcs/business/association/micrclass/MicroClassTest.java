/*
 * Checks the micro-class part of MainActivity's page with one upcoming class and seven past ones,
 * ids 2 to 8. The deep link opens the page directly; the test waits for both kinds of class to
 * load, taps the upcoming class and then the all button, and checks the intents they start. The
 * 1000dp screen height gives the page room to lay out the rows that text() searches for.
 */
package com.dorraria.ykcs.business.association.micrclass;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.LiveHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.click;
import static com.dorraria.ykcs.business.main.HomeData.json;
import static com.dorraria.ykcs.business.main.HomeData.live;
import static com.dorraria.ykcs.business.main.HomeData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The micro-class page: the next classes, the past ones and all of them, a class opening its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MicroClassTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void thePageShowsTheNextAndPastClassesAndAllOfThemAreAStepAway() {
        Store store = server.store();
        // A banner is seeded as well, with an empty image.
        store.list(LiveHandler.LIVE_BANNERS).add(json("{\"imgUrl\": \"\", \"pageUrl\": \"static/#/liveNews\"}"));
        live(store, "1", "明日口译课", 2, "");
        // Seven past classes, more than the page shows, so both the cut-off and the full list can
        // be checked.
        for (int i = 2; i <= 8; i++) {
            live(store, String.valueOf(i), "往期第" + i + "课", 5, "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dorraria://yyk.pe:8080/indexPage?index=1&subIndex=1"))).setup().get();
        View page = main.findViewById(R.id.main_fragment_container);
        // With classes 2 to 8 past, the five shown are 8 down to 4, so class 8 is the last to wait
        // for and class 3 must be absent.
        waitFor(() -> text(page, "明日口译课") != null && text(page, "往期第8课") != null);
        // the five latest past classes, then "all"
        assertNull(text(page, "往期第3课"));

        // The clickable row is the grandparent of the title's TextView.
        click((View) text(page, "明日口译课").getParent().getParent());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // A class opens CommonWebActivity on its detail page, identified by id=1 in the URL.
        assertTrue(web.getBundleExtra("bundle").getString("web_url").contains("static/#/wikiLive?type=detail&id=1"));

        click(page.findViewById(R.id.tv_all));
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(AllTransClassActivity.class.getName(), all.getComponent().getClassName());
        AllTransClassActivity classes = Robolectric.buildActivity(AllTransClassActivity.class, all).setup().get();
        RecyclerView list = classes.findViewById(R.id.recycler_view);
        // The full list ends with seven items, the same count as the past classes 2 to 8.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
    }
}
