/*
 * Tests the Me tab of MainActivity and the screens it opens: counts and new likes, the gold
 * history, the praise list, and an entry tapped as the activity closes. The @Before method signs
 * in and seeds article a1, one translation of mine with one like from another user, and one gold
 * record. It then opens MainActivity and switches to the Me tab. Tests read that screen through
 * main and text. Entries are opened with V2Support.tapLater, and the activity they start is taken
 * with V2Support.next.
 */
package com.dorraria.ykcs.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.MainActivity;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private MainActivity main;

    /** Me signed in: one translation of mine that someone liked, one gold entry; the Me tab open. */
    @Before
    public void meWithALikedTranslation() {
        Store.Account me = V2Support.signIn(server.store());
        V2Support.article(server.store(), "a1", V2Support.today());
        String myId = me.field("translatorId");
        server.store().list(V2Handler.TRANSLATIONS).add(JsonParser.parseString("{\"translateId\": \"t1\", \"articleId\": \"a1\","
                + " \"paragraphId\": \"p2\", \"userId\": \"" + myId + "\", \"translation\": \"晚安。\", \"targetLanguage\": 1, \"likeNum\": 1}").getAsJsonObject());
        // A type 2 vote on t1 by another user (99), the like that the tab should report as new.
        server.store().list(V2Handler.VOTES).add(JsonParser.parseString("{\"translateId\": \"t1\", \"userId\": \"99\", \"type\": 2, \"createTime\": \"2017-03-02 08:00:00\"}").getAsJsonObject());
        server.store().list(V2Handler.GOLD).add(JsonParser.parseString("{\"userId\": \"" + myId + "\", \"prize\": 10,"
                + " \"details\": \"译读翻译\", \"create_time\": \"2017-03-01 10:00:00\"}").getAsJsonObject());
        main = V2Support.open(MainActivity.class);
        tap(main, R.id.rv_user);
    }

    /** The Me tab shows my counts with the new likes; my gold opens its history. */
    @Test
    public void showsMyCountsAndGoldHistory() {
        // The new-like badge is polled to "+1"; the praise and translation labels are their string
        // resources with the count 1 appended, and the gold label carries (10).
        waitFor(() -> text(R.id.tv_praise_new).equals("+1"));
        assertEquals(main.getString(R.string.my_praise) + 1, text(R.id.tv_praise));
        assertEquals(main.getString(R.string.translation) + 1, text(R.id.tv_trans));
        assertTrue(text(R.id.tv_my_gold).contains("(10)"));

        V2Support.tapLater(main.findViewById(R.id.rv_my_gold));
        MyGoldHistoryActivity history = V2Support.next(main, MyGoldHistoryActivity.class);
        V2Support.idle(200);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The adapter count is one more than the seeded gold records: two for one record here,
        // three for two in the next test.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Non-digits are stripped, so only the number 10 is compared, whatever label surrounds it.
        assertEquals("10", ((TextView) row(history, list, 0).findViewById(R.id.tv_left_gold)).getText().toString().replaceAll("\\D", ""));
    }

    /** The gold history labels a record with its own minute, not the start of its hour. */
    @Test
    public void goldHistoryLabelsTheMinuteOfARecord() {
        String myId = MApplication.mApplication.mUserBean.userId;
        // A second record in the same hour as the seeded one, but seven minutes later.
        server.store().list(V2Handler.GOLD).add(JsonParser.parseString("{\"userId\": \"" + myId + "\", \"prize\": 5,"
                + " \"details\": \"译读翻译\", \"create_time\": \"2017-03-01 10:07:31\"}").getAsJsonObject());
        V2Support.tapLater(main.findViewById(R.id.rv_my_gold));
        MyGoldHistoryActivity history = V2Support.next(main, MyGoldHistoryActivity.class);
        V2Support.idle(200);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        List<String> labels = new ArrayList<>();
        // Positions 1 and 2 hold the records; only visible time labels are gathered, since a row
        // may hide its time.
        for (int position = 1; position < 3; position++) {
            TextView time = row(history, list, position).findViewById(R.id.tv_time);
            if (time.getVisibility() == View.VISIBLE) {
                labels.add(time.getText().toString());
            }
        }
        // Either label form is accepted, with or without the month-day prefix, but it must carry
        // minute 07 rather than the hour's 00.
        assertTrue(labels.toString(), labels.contains("03-01 10:07") || labels.contains("10:07"));
    }

    @Test
    public void myPraisesListWhoLiked() {
        // The praise list must show one row, for the one liked translation, with that translation
        // as its content.
        V2Support.tapLater(main.findViewById(R.id.rv_praise));
        MyPraiseActivity praises = V2Support.next(main, MyPraiseActivity.class);
        V2Support.idle(200);
        RecyclerView list = praises.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("晚安。", ((TextView) row(praises, list, 0).findViewById(R.id.tv_content)).getText().toString());
        // The liker has no head photo: the row asks for the default avatar.
        assertTrue(((SimpleDraweeView) row(praises, list, 0).findViewById(R.id.sdv_head)).getController().toString()
                .contains("res://com.dorraria.ykcs/" + R.drawable.default_avatar_l + ","));
    }

    /** An entry tapped just before the screen is closed opens nothing and does not crash. */
    @Test
    public void anEntryTappedAsTheScreenClosesIsDropped() {
        // A separate MainActivity is built and closed here; the test's main is not used.
        ActivityController<MainActivity> closing = Robolectric.buildActivity(MainActivity.class).setup();
        tap(closing.get(), R.id.rv_user);
        // The entry is tapped and the activity destroyed before the tap's work runs; after idling,
        // no activity must have been started.
        tap(closing.get(), R.id.rv_trans);
        closing.pause().stop().destroy();
        V2Support.idle(300);
        assertNull(shadowOf(closing.get()).getNextStartedActivity());
    }

    /**
     * Returns the text of the TextView with this id in main.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
