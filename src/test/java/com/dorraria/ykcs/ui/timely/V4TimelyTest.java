/*
 * Covers the instant-order screens. These are the timely tab of SlidingMainActivity, seen by a
 * translator and by a guest, and FightOrderActivity when an offer is refused, grabbed, grabbed a
 * second time or replaced by a new intent. OrderHistoryListActivity is tested with nothing to
 * show. Offers reach FightOrderActivity as a JSON string in the "extras" intent extra with at
 * least "tid" and "messageType". Results are read from Store lists such as "v4RefusedOrders" and
 * "v4InstantOrders", from toasts, or from the intents the screens start.
 */
package com.dorraria.ykcs.ui.timely;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.ChatActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.mainOn;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Instant orders: going online, the order history, and grabbing an offer. */
@RunWith(RobolectricTestRunner.class)
public class V4TimelyTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void aTranslatorSeesHisOrdersAndGoesOnline() {
        Store.Account me = signIn(server.store());
        JsonObject order = new JsonObject();
        // The order belongs to the account through its translatorId. Its talk_time of "12" and the
        // single order are what the summary must show.
        order.addProperty("userId", me.field("translatorId"));
        order.addProperty("receive_time", "2016-05-01 10:00");
        order.addProperty("talk_time", "12");
        server.store().list("v4TimelyOrders").add(order);
        SlidingMainActivity main = mainOn(R.id.main_tab_timely);
        waitFor(() -> text(main, R.id.tv_timely_callduration).contains("12"));
        assertTrue(text(main, R.id.tv_timely_ordercount).contains("1"));
        // Before a layout pass every view reports height 0, so the screen is laid out first; a
        // height above 0 then means the data block is really visible.
        StartSupport.layout(main);
        assertTrue(main.findViewById(R.id.llyt_timely_data).getHeight() > 0); // not taken by the ticker below
        // Going online must set the account's orderStatus to "1", save the grab flag locally and
        // switch the label to timely_switch_off.
        tap(main, R.id.tv_timely_swtich);
        waitFor(() -> "1".equals(me.field("orderStatus")));
        waitFor(() -> SPManage.IsFightOrder(main));
        assertEquals(main.getString(R.string.timely_switch_off), text(main, R.id.tv_timely_swtich));
    }

    @Test
    public void aGuestReadsTheRulesAndIsAskedToSignIn() {
        JsonObject rule = new JsonObject();
        rule.addProperty("text", "Answer within 30 seconds");
        server.store().list("v4OrderRules").add(rule);
        SlidingMainActivity main = mainOn(R.id.main_tab_timely);
        ListView rules = (ListView) main.findViewById(R.id.lv_timely_orderrule);
        // The one stored rule must be in the list, and after layout the list must take up some
        // height.
        waitFor(() -> rules.getAdapter() != null && rules.getAdapter().getCount() == 1);
        StartSupport.layout(main);
        assertTrue(rules.getHeight() > 0);
        // As a guest, the switch leads to LoginActivity instead of going online.
        tap(main, R.id.tv_timely_swtich);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedOfferIsReported() {
        String translatorId = signIn(server.store()).field("translatorId");
        FightOrderActivity fight = Robolectric.buildActivity(FightOrderActivity.class,
                new Intent().putExtra("extras", "{\"tid\": \"t1\", \"messageType\": \"3\"}")).setup().get();
        tap(fight, R.id.tv_fightorder_refuse);
        // The screen finishes as soon as refuse is tapped, while the report reaches the Store
        // later, hence the wait.
        assertTrue(fight.isFinishing());
        waitFor(() -> server.store().list("v4RefusedOrders").size() == 1);
        JsonObject refused = server.store().list("v4RefusedOrders").get(0);
        assertEquals("t1", refused.get("task_id").getAsString());
        // The report's task_id is the offer's tid, and its task_version is expected to equal the
        // signed-in translator's id.
        assertEquals(translatorId, refused.get("task_version").getAsString());
    }

    @Test
    public void anOfferIsGrabbedOnceThenChattedOn() {
        signIn(server.store());
        JsonObject offer = new JsonObject();
        offer.addProperty("task_id", "t1");
        offer.addProperty("customer_nickname", "Wang");
        offer.addProperty("first_sentence", "Hello, can you help?");
        server.store().list("v4InstantOrders").add(offer);
        // Both grabs use the same extras, so the second screen asks for the offer the first one
        // already took.
        String extras = "{\"tid\": \"t1\", \"v\": \"1\", \"cid\": \"c1\", \"messageType\": \"3\"}";
        FightOrderActivity fight = Robolectric.buildActivity(FightOrderActivity.class,
                new Intent().putExtra("extras", extras)).setup().get();
        tap(fight, R.id.tv_fightorder_fight);
        waitFor(() -> shadowOf(fight).peekNextStartedActivity() != null);
        Intent chat = shadowOf(fight).getNextStartedActivity();
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The chat is titled with the stored offer's customer_nickname and sets the static
        // isChating flag.
        assertEquals("Wang", ((TextView) screen.findViewById(R.id.titlebar_title_tv)).getText().toString());
        assertTrue(ChatActivity.isChating);

        FightOrderActivity late = Robolectric.buildActivity(FightOrderActivity.class,
                new Intent().putExtra("extras", extras)).setup().get();
        tap(late, R.id.tv_fightorder_fight);
        // The second grab of "t1" must show the server's refusal text as a toast and finish the
        // screen.
        waitFor(() -> "taken by another translator".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(late.isFinishing());
    }

    @Test
    public void aNewOfferOnTheOpenScreenIsTheOneRefused() {
        signIn(server.store());
        ActivityController<FightOrderActivity> screen = Robolectric.buildActivity(FightOrderActivity.class,
                new Intent().putExtra("extras", "{\"tid\": \"t1\", \"messageType\": \"3\"}")).setup();
        // newIntent delivers offer "t2" to the same activity instance. The refuse that follows
        // must report "t2", so the screen acts on the newest intent.
        screen.newIntent(new Intent().putExtra("extras", "{\"tid\": \"t2\", \"messageType\": \"3\"}"));
        tap(screen.get(), R.id.tv_fightorder_refuse);
        waitFor(() -> server.store().list("v4RefusedOrders").size() == 1);
        assertEquals("t2", server.store().list("v4RefusedOrders").get(0).get("task_id").getAsString());
    }

    @Test
    public void anOrderHistoryWithoutDataShowsTheError() {
        OrderHistoryListActivity history = Robolectric.buildActivity(OrderHistoryListActivity.class).setup().get();
        // Nothing is seeded and nobody is signed in, and the history screen must then show the
        // net_error toast.
        waitFor(() -> history.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
