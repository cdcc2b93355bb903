/*
 * Tests the search box, the results screen and the saved search history, with articles and
 * translators seeded in the store. search() types words into the box, presses Enter and returns
 * the activity start this caused, so a test can assert both what was refused and the keyword
 * passed on. The results screen is built either from that intent or from bundle(), which packs the
 * keyword the same way. Following a translator is checked through the follow records the server
 * keeps.
 */
package com.dorraria.ykcs.business.main.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.ProfileHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.article;
import static com.dorraria.ykcs.business.main.HomeData.author;
import static com.dorraria.ykcs.business.main.HomeData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Searching articles and translators, and following one found. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Only a key-down Enter is dispatched, and that is enough to submit the search; no key-up
     * follows.
     */
    private static Intent search(SearchActivity activity, String words) {
        EditText box = activity.findViewById(R.id.et_translate_result);
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by this search, or null when none happened.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theSearchBoxOpensTheResultsOfTheWordsAndRefusesNone() {
        Store store = server.store();
        Store.Account lin = author(store, "13900000001", "林译");
        article(store, lin, 1, "口译入门", 5, "");
        article(store, lin, 2, "笔译技巧", 9, "");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // Empty words start nothing and only show a toast.
        assertNull(search(activity, ""));
        assertEquals("关键字不可为空", ShadowToast.getTextOfLatestToast());

        Intent results = search(activity, "口译");
        // The keyword travels inside a bundle extra named "bundle" under "keyWord", the same shape
        // that bundle() builds.
        assertEquals("口译", results.getBundleExtra("bundle").getString("keyWord"));
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        RecyclerView list = found.findViewById(R.id.recycler_view);
        waitFor(() -> text(list, "口译入门") != null);
        // The second article exists but does not contain 口译, so it must be filtered out.
        assertNull(text(list, "笔译技巧"));
    }

    @Test
    public void twoWordsSavedInTheSameMillisecondAreBothInTheHistory() {
        // The history is written to preferences before the activity is created, so it is read
        // during setup. Both entries share time 5, and the test needs each to appear, not one
        // replacing the other.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "search_history", "search_history_list",
                "[{\"content\":\"口译\",\"time\":5},{\"content\":\"笔译\",\"time\":5}]");
        View root = Robolectric.buildActivity(SearchActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> text(root, "口译") != null);
        assertNotNull(text(root, "笔译"));
    }

    @Test
    public void aTranslatorFoundByNameIsFollowedFromHisCard() {
        Store store = server.store();
        // The follower must be signed in. Its translatorId is expected as the follower in the
        // stored record.
        Store.Account me = signIn(store);
        Store.Account lin = author(store, "13900000001", "林译");
        Intent results = new Intent().putExtra("bundle", bundle("林译"));
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        RecyclerView list = found.findViewById(R.id.recycler_view);
        waitFor(() -> text(list, "林译") != null);
        // The only result card is the first child of the list.
        Button follow = list.getChildAt(0).findViewById(R.id.btn_focus);
        assertEquals("+关注", follow.getText().toString());

        follow.performClick();
        waitFor(() -> "已关注".equals(((Button) list.getChildAt(0).findViewById(R.id.btn_focus)).getText().toString()));
        // In a follow record, translatorId holds the follower and followTranslatorId holds the one
        // followed.
        assertEquals(me.field("translatorId"), store.list(ProfileHandler.FOLLOWS).get(0).get("translatorId").getAsString());
        assertEquals(lin.field("translatorId"), store.list(ProfileHandler.FOLLOWS).get(0).get("followTranslatorId").getAsString());
    }

    @Test
    public void wordsThatMatchNothingBringTheMostReadArticlesAsRecommendations() {
        Store store = server.store();
        Store.Account lin = author(store, "13900000001", "林译");
        article(store, lin, 1, "口译入门", 5, "");
        article(store, lin, 2, "同传十年", 50, "");
        // 量子力学 matches no title, so the screen shows the no-results text along with both articles
        // as recommendations.
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("bundle", bundle("量子力学"))).setup().get();
        View root = found.getWindow().getDecorView();
        // Waiting on the most-read article, with 50 reads, shows the recommendations have loaded
        // before the other texts are checked.
        waitFor(() -> text(root, "同传十年") != null);
        assertNotNull(text(root, "未搜索到相关结果"));
        assertNotNull(text(root, "口译入门"));
    }

    private static android.os.Bundle bundle(String words) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("keyWord", words);
        return bundle;
    }
}
