/*
 * Robolectric test of MyArticleActivity, whose three tabs list the signed-in translator's articles
 * by state. list() switches to a tab, lays the screen out and takes that tab's RecyclerView from
 * the fragment manager, so that rows can be counted, clicked and long-clicked. The test then
 * deletes a rejected article and follows the title bar to the drafts.
 */
package com.dorraria.ykcs.business.mine.article;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.ArticleDraftsActivity;
import com.dorraria.ykcs.business.association.publish.EditPublishArticleActivity;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.choose;
import static com.dorraria.ykcs.business.mine.Mine.row;
import static com.dorraria.ykcs.business.mine.Mine.rows;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My articles by state (submitted, published, rejected), a rejected one deleted, the drafts. */
@RunWith(RobolectricTestRunner.class)
public class MyArticleActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * This relies on the fragment manager holding the fragments in tab order, so that fragment
     * number `tab` owns that tab's list; the layout runs first so the newly selected page has a
     * view.
     */
    private static RecyclerView list(MyArticleActivity screen, int tab) {
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(tab);
        layout(screen);
        return (RecyclerView) ((MyArticleListFragment) screen.getSupportFragmentManager().getFragments().get(tab))
                .findViewById(R.id.recycler_view);
    }

    @Test
    public void eachTabListsItsStateAndARejectedArticleIsDeleted() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        // States map to tabs: 1 to submitted (tab 0), 2 to published (tab 1) and 3 to rejected
        // (tab 2). x1 belongs to another translator and must appear in no tab.
        add(store, MineHandler.ARTICLES, "{articleId: 's1', translatorId: '" + myId + "', state: 1, title: 'Sent', createTime: 1}");
        add(store, MineHandler.ARTICLES, "{articleId: 'p1', translatorId: '" + myId + "', state: 2, title: 'Out', createTime: 2}");
        add(store, MineHandler.ARTICLES, "{articleId: 'r1', translatorId: '" + myId + "', state: 3, title: 'Back', createTime: 3}");
        add(store, MineHandler.ARTICLES, "{articleId: 'x1', translatorId: 'other', state: 3, title: 'Not mine', createTime: 4}");

        MyArticleActivity screen = start(MyArticleActivity.class, null);
        RecyclerView submitted = list(screen, 0);
        waitFor(() -> rows(submitted) == 1);
        // Laying out again after the rows arrive is what creates the view holders that row()
        // reads.
        layout(screen);
        assertEquals("Sent", ((TextView) row(submitted, 0).findViewById(R.id.tv_article_title)).getText().toString());
        row(submitted, 0).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // A submitted article opens in the web screen, with its id carried in the URL's query.
        assertTrue(web.getBundleExtra("bundle").getString("web_url").startsWith(server.url() + "static/#/submited?articleId=s1"));

        RecyclerView published = list(screen, 1);
        // The head row's first child is the write-an-article control, which opens the editor.
        waitFor(() -> rows(published) == 2); // the "write an article" head, then the article
        ((android.view.ViewGroup) row(published, 0)).getChildAt(0).performClick();
        assertEquals(EditPublishArticleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        RecyclerView rejected = list(screen, 2);
        waitFor(() -> rows(rejected) == 1);
        layout(screen);
        // A long click followed by entry 0 of the select dialog confirms the deletion. The store
        // drops from four articles to three and keeps the other translator's x1.
        row(rejected, 0).performLongClick();
        choose(0);
        waitFor(() -> rows(rejected) == 0);
        assertEquals(3, store.list(MineHandler.ARTICLES).size());

        // The title bar's right container leads to the drafts.
        tap(screen.findViewById(R.id.right_container));
        assertEquals(ArticleDraftsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
