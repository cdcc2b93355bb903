/*
 * A Robolectric test that stores two news items, one pinned (top 1) and one not, opens the news
 * list from the main menu, and checks that the rows and the carousel show them. It then clicks a
 * row and checks that the item screen shows its title.
 */
package com.dorraria.ykcs.activity.news;

import android.widget.ListView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.http.apibean.IndustryBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.activity.V5Support.rows;
import static org.junit.Assert.assertEquals;

/** The news and a news item. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theNewsAndAnItemAreRead() {
        // Each entry is id, title, top flag: 81 is pinned, 82 is not.
        String[][] news = {{"81", "Fair opens", "1"}, {"82", "New glossary", "0"}};
        for (String[] item : news) {
            JsonObject stored = new JsonObject();
            stored.addProperty("id", item[0]);
            stored.addProperty("title", item[1]);
            // The top flag is stored as a JSON number, not a string.
            stored.addProperty("top", Integer.parseInt(item[2]));
            stored.addProperty("infoFrom", "YKCS");
            stored.addProperty("createDate", "2015-06-01");
            server.store().list("v4News").add(stored);
        }
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.menu_news);
        NewsActivity list = next(main, NewsActivity.class);
        // Both items are in the list; index 1 is "New glossary".
        List<IndustryBean> items = rows(list, R.id.news_listview, 2);
        assertEquals("New glossary", items.get(1).getTitle());
        // The carousel shows the pinned item's title, and it may fill later than the list, hence
        // the wait.
        waitFor(() -> "Fair opens".equals(text(list.findViewById(R.id.carousel_item_title))));

        // below the pull header and the carousel of pinned news
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.news_listview)).getRefreshableView();
        // Pull header at 0, carousel at 1, rows from 2, so position 3 is the second row, "New
        // glossary".
        rows.getOnItemClickListener().onItemClick(rows, null, 3, 0);
        NewsItemActivity item = next(list, NewsItemActivity.class);
        // The item screen shows the clicked item's title in its title bar.
        waitFor(() -> "New glossary".equals(text(item, R.id.titlebar_title_tv)));
        list.onBackPressed();
    }
}
