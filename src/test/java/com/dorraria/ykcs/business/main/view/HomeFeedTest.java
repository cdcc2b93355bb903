/*
 * Tests the home feed and the hot ranking against articles, a live class and a job seeded in the
 * store. MainActivity's feed is checked for each module's text, and then the hot entry's click is
 * followed into HotActivity. The ranking must list the three articles by read count, highest
 * first.
 */
package com.dorraria.ykcs.business.main.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.article;
import static com.dorraria.ykcs.business.main.HomeData.author;
import static com.dorraria.ykcs.business.main.HomeData.job;
import static com.dorraria.ykcs.business.main.HomeData.live;
import static com.dorraria.ykcs.business.main.HomeData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home feed and the hot ranking. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theFeedShowsTheStoredModulesAndTheHotRankingOrdersByReads() {
        Store store = server.store();
        Store.Account lin = author(store, "13900000001", "林译");
        article(store, lin, 1, "口译入门", 5, "");
        article(store, lin, 2, "同传十年", 50, "");
        article(store, lin, 3, "笔译技巧", 20, "");
        live(store, "7", "商务口译直播课", 1, "");
        job(store, 9, "展会翻译");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.home_recyclerview);
        // The job module is the one waited on; once it shows, the live class and the reading
        // section are checked right away.
        waitFor(() -> text(home, "展会翻译") != null);
        assertNotNull(text(home, "商务口译直播课"));
        assertNotNull(text(home, "推荐阅读"));

        // performClick only records the start intent, which is then taken from the shadow and
        // built by hand.
        main.findViewById(R.id.re_hot_article).performClick();
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals(HotActivity.class.getName(), hot.getComponent().getClassName());
        HotActivity ranking = Robolectric.buildActivity(HotActivity.class, hot).setup().get();
        RecyclerView list = ranking.findViewById(R.id.recycler_view);
        // The adapter can be null until the ranking has loaded, so the null check keeps the poll
        // from throwing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The read counts are 50, 20 and 5, so 同传十年 comes first and 笔译技巧 second, regardless of the
        // order in which they were stored.
        assertEquals("同传十年", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_title_des)).getText().toString());
        assertEquals("笔译技巧", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.tv_title_des)).getText().toString());
    }
}
