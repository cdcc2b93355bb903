/*
 * Robolectric test of MyCollectionActivity. Collections in the store point at articles by
 * articleId, and the screen lists them. A tap opens an article, and a long click with confirm
 * removes a collection, repeated until the empty view shows.
 */
package com.dorraria.ykcs.business.mine.mycollection.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.choose;
import static com.dorraria.ykcs.business.mine.Mine.row;
import static com.dorraria.ykcs.business.mine.Mine.rows;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My collected articles, opened and un-collected. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void collectedArticlesAreListedOpenedAndUncollectedUntilNoneIsLeft() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        add(store, MineHandler.ARTICLES, "{articleId: 'a1', title: 'Interpreting at a fair', author: 'Ann', articleType: 1, releaseTime: 1500000000000}");
        add(store, MineHandler.ARTICLES, "{articleId: 'a2', title: 'Glossaries', author: 'Bo', articleType: 1, releaseTime: 1500000000000}");
        // a1 was collected later (createTime 2 against 1), so it must be row 0; the list puts the
        // newest collection first.
        add(store, MineHandler.COLLECTIONS, "{translatorId: '" + myId + "', articleId: 'a1', createTime: 2}");
        add(store, MineHandler.COLLECTIONS, "{translatorId: '" + myId + "', articleId: 'a2', createTime: 1}");

        MyCollectionActivity screen = start(MyCollectionActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.my_collect_vrv);
        waitFor(() -> rows(list) == 2);
        layout(screen);
        assertEquals("Interpreting at a fair", ((TextView) row(list, 0).findViewById(R.id.tv_unit_des)).getText().toString());

        // Row 1, the a2 article, opens ArticleDetailActivity.
        row(list, 1).performClick();
        assertEquals(ArticleDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Removing row 0 takes a1's collection out of the store, leaving a2 as its only entry.
        row(list, 0).performLongClick();
        choose(0);
        waitFor(() -> rows(list) == 1);
        assertEquals("a2", store.list(MineHandler.COLLECTIONS).get(0).get("articleId").getAsString());

        // The list has changed, so it is laid out again before row 0 is read.
        layout(screen);
        row(list, 0).performLongClick();
        choose(0);
        // The wait also needs the empty view to exist, since it appears only once no collection is
        // left; its text is checked next.
        waitFor(() -> store.list(MineHandler.COLLECTIONS).isEmpty() && screen.findViewById(R.id.tv_no_data_des) != null);
        assertEquals("您尚未收藏任何文章", text(screen.findViewById(R.id.tv_no_data_des)));
    }
}
