/*
 * Tests the news tab against items seeded in "v4News". SlidingMainActivity is built and laid out
 * directly, and the PullToRefreshListView is unwrapped to its inner ListView. Each test waits
 * until the adapter holds enough items past the headers, clicks one, and reads the NewsBean that
 * was serialized into the "Bean" extra of the launched intent. The second test covers an item
 * whose likeCount field is missing.
 */
package com.dorraria.ykcs.ui.news;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.http.apibean.NewsBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The news tab lists the stored news, and an item opens its page. */
@RunWith(RobolectricTestRunner.class)
public class V4NewsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Returns the item without storing it, so a test can change fields before adding it. likeCount
     * is set as the string "3".
     */
    private JsonObject news(String id, String title) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", title);
        item.addProperty("introduce", "about " + title);
        item.addProperty("picUrl", "");
        item.addProperty("detailUrl", server.url() + "YKCS/news/" + id);
        item.addProperty("likeCount", "3");
        return item;
    }

    @Test
    public void theNewsTabListsTheNewsAndOpensOne() {
        server.store().list("v4News").add(news("7", "Translators wanted"));
        server.store().list("v4News").add(news("8", "A new glossary"));
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        StartSupport.layout(main);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.news_listview)).getRefreshableView();
        // The header count is read once and used to offset both the wait and the click positions.
        int headers = list.getHeaderViewsCount();
        // The adapter may be null until the first load and may include footer items, so the wait
        // checks for null and uses at least, not exactly.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - headers >= 2);
        // headers + 1 is the second seeded item, "A new glossary", whose title must come back out
        // of the Bean.
        list.performItemClick(list, headers + 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsItemWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("A new glossary", JSON.parseObject(open.getStringExtra("Bean"), NewsBean.class).title);
    }

    @Test
    public void aNewsItemWithoutLikesOpens() {
        JsonObject item = news("9", "No likes yet");
        // With the field removed, the item has no likeCount at all, and it must still be listed
        // and open.
        item.remove("likeCount");
        server.store().list("v4News").add(item);
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        StartSupport.layout(main);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.news_listview)).getRefreshableView();
        int headers = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - headers >= 1);
        // headers with no offset is the first and only item.
        list.performItemClick(list, headers, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("No likes yet", JSON.parseObject(open.getStringExtra("Bean"), NewsBean.class).title);
    }
}
