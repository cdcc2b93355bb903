/*
 * Tests the treasure box and the coin record screens against the Store. treasure() saves a local
 * coin balance and a lucky gold cost of "10" through SPManage, then builds and lays out
 * TreasureActivity, so each test sets what the screen starts from. The egg and top-up tests check
 * the new balance in several places: SPManage or the screen text, the account's "usertreasure"
 * field, and the stored orders. The record tests write entries through record() and move on to
 * GainGoldCoinRecordActivity and LostGoldCoinActivity. Those screens show ten days on a first page
 * and add the eleventh after a pull-up.
 */
package com.dorraria.ykcs.ui.treasure;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.http.apibean.CoinRecordBean;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServer;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.pullUp;
import static com.dorraria.ykcs.ui.V4Support.rows;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The treasure box: a golden egg costs the lucky gold and pays the prize out; a phone top-up is paid in
 * coins; the coin records show the gains day by day, a page at a time, and the spending.
 */
@RunWith(RobolectricTestRunner.class)
public class V4TreasureTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private TreasureActivity treasure(String coins) {
        // Both values are saved before the activity is built; the egg cost is "10" in every test.
        SPManage.setUserTreasure(RuntimeEnvironment.getApplication(), coins);
        SPManage.setLuckyGold(RuntimeEnvironment.getApplication(), "10");
        TreasureActivity screen = Robolectric.buildActivity(TreasureActivity.class).setup().get();
        StartSupport.layout(screen);
        return screen;
    }

    @Test
    public void anEggCostsTheLuckyGoldAndPaysThePrize() {
        Store.Account me = signIn(server.store());
        me.profile.addProperty("usertreasure", "100");
        server.store().putDocument("v4LuckyGold", "10");
        // Three prizes are queued, but the expected balance uses only the first, type 3 worth 50:
        // 100 coins minus the cost of 10, plus 50, gives 140.
        for (int[] prize : new int[][]{{3, 50}, {1, 0}, {2, 5}}) {
            JsonObject egg = new JsonObject();
            egg.addProperty("awardtype", String.valueOf(prize[0]));
            egg.addProperty("gold", prize[1]);
            server.store().list("v4EggPrizes").add(egg);
        }
        TreasureActivity screen = treasure("100");
        tap(screen, R.id.egg1);
        // The local balance, the account field and the on-screen text must all reach "140".
        waitFor(() -> "140".equals(SPManage.getUserTreasure(screen)));
        assertEquals("140", me.field("usertreasure"));
        waitFor(() -> "140".equals(((TextView) screen.findViewById(R.id.tv_treasureactivity_mytreasure)).getText().toString()));
    }

    @Test
    public void aPhoneIsToppedUpUntilTheCoinsRunShort() {
        Store.Account me = signIn(server.store());
        me.profile.addProperty("usertreasure", "100");
        JsonObject topUp = new JsonObject();
        topUp.addProperty("id", "7");
        topUp.addProperty("money", "30");
        topUp.addProperty("goldNum", "60");
        // The single choice pays money "30" for goldNum 60 coins.
        server.store().list("v4TopUps").add(topUp);
        TreasureActivity screen = treasure("100");
        LinearLayout choices = (LinearLayout) screen.findViewById(R.id.llyt_telmoneyfragment_recharge);
        waitFor(() -> choices.getChildCount() == 1);
        tap(choices.getChildAt(0));
        ((EditText) screen.findViewById(R.id.ed_telmoneyfragment_phone)).setText("13900000000");
        tap(screen, R.id.rrly_telmoneyfragment_recharge);
        // After one top-up, 100 − 60 = 40 coins remain, shown on screen and stored on the account
        // together with the phone number.
        waitFor(() -> "40".equals(text(screen, R.id.tv_treasureactivity_mytreasure)));
        assertEquals("40", me.field("usertreasure"));
        assertEquals("13900000000", StandInServer.text(server.store().list("v4TopUpOrders").get(0), "chargephone"));
        // A second top-up needs 60 coins but only 40 are left, so the hint toast appears and still
        // only one order is stored.
        tap(screen, R.id.rrly_telmoneyfragment_recharge);
        assertEquals(screen.getString(R.string.telmonye_recharge_goldhint), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().list("v4TopUpOrders").size());
    }

    @Test
    public void theCoinRecordsShowGainsByDayAndTheSpending() {
        Store.Account me = signIn(server.store());
        // Eleven gain records, one per day from the 1st to the 11th, then a single spending record
        // on the 3rd.
        for (int day = 1; day <= 11; day++) {
            record(me, "1", String.format("2024-05-%02d", day), "signed in: " + day + " coins");
        }
        record(me, "2", "2024-05-03", "a golden egg: 10 coins");
        TreasureActivity treasure = treasure("100");
        tap(treasure, R.id.tv_treasureactivity_record);
        GainGoldCoinRecordActivity gained = StartSupport.next(treasure, GainGoldCoinRecordActivity.class);
        // The first page holds ten days with the newest first, so its top row is the 11th.
        ListView days = rows(gained, R.id.gain_goldcoin_listview, 10);
        assertEquals("2024-05-11", ((CoinRecordBean) days.getItemAtPosition(days.getHeaderViewsCount())).date);
        pullUp((PullToRefreshListView) gained.findViewById(R.id.gain_goldcoin_listview));
        // Not counting header and footer views, the data rows must number 11 after the pull-up,
        // with the 1st, the oldest day, last at index 10.
        waitFor(() -> days.getAdapter().getCount() - days.getHeaderViewsCount() - days.getFooterViewsCount() == 11);
        assertEquals("2024-05-01", ((CoinRecordBean) days.getItemAtPosition(days.getHeaderViewsCount() + 10)).date);
        // The link to the spending screen shows the spent total: 10, from the one egg record.
        assertEquals(gained.getString(R.string.gain_goldcoin_lost, "10"), text(gained, R.id.gain_goldcoin_lost));
        tap(gained, R.id.gain_goldcoin_lost);
        ListView spent = rows(StartSupport.next(gained, LostGoldCoinActivity.class), R.id.lost_gold_coin_record_listview, 1);
        CoinRecordBean spentDay = (CoinRecordBean) spent.getItemAtPosition(spent.getHeaderViewsCount());
        // The spending list has one day, and its first entry is the egg record's message.
        assertEquals("a golden egg: 10 coins", spentDay.timelist.get(0).recordmsg);
    }

    @Test
    public void theNextPageOfGainsOrSpendingKeepsTheRowsInView() {
        Store.Account me = signIn(server.store());
        for (int day = 1; day <= 11; day++) {
            // Each message repeats its line eight times joined by "<br>", so the rows are long
            // enough for the list to scroll to the sixth day.
            record(me, "1", String.format("2024-05-%02d", day), String.join("<br>", Collections.nCopies(8, "signed in: 10 coins")));
            record(me, "2", String.format("2024-05-%02d", day), String.join("<br>", Collections.nCopies(8, "a golden egg: 10 coins")));
        }
        keepsItsPlace(Robolectric.buildActivity(GainGoldCoinRecordActivity.class).setup().get(), R.id.gain_goldcoin_listview);
        keepsItsPlace(Robolectric.buildActivity(LostGoldCoinActivity.class).setup().get(), R.id.lost_gold_coin_record_listview);
    }

    /** Scrolled down to the sixth day, a list pulled up for its next page stays there. */
    private static void keepsItsPlace(android.app.Activity screen, int id) {
        // Selecting position 6 and laying out scrolls the list. shown > 0 proves it scrolled, and
        // after the pull-up and the eleventh row the first visible position must not fall back
        // toward the top.
        ListView days = rows(screen, id, 10);
        days.setSelection(6);
        StartSupport.layout(screen);
        int shown = days.getFirstVisiblePosition();
        pullUp((PullToRefreshListView) screen.findViewById(id));
        assertTrue(rows(screen, id, 11).getFirstVisiblePosition() >= shown && shown > 0);
    }

    /**
     * Type "1" records appear among the gains and type "2" among the spending. Each is worth 10
     * gold at 09:00 and belongs to the account's translatorId.
     */
    private void record(Store.Account me, String type, String date, String message) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", me.field("translatorId"));
        record.addProperty("recordtype", type);
        record.addProperty("date", date);
        record.addProperty("time", "09:00");
        record.addProperty("recordmsg", message);
        record.addProperty("gold", 10);
        server.store().list("v4CoinRecords").add(record);
    }

    @Test
    public void tooFewCoinsBreakNoEgg() {
        signIn(server.store());
        // Five coins are fewer than the cost of 10, so tapping an egg shows a dialog instead and
        // the balance stays "5".
        TreasureActivity screen = treasure("5");
        tap(screen, R.id.egg2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The prize list was never filled and is still empty after the tap.
        assertEquals(0, server.store().list("v4EggPrizes").size());
        assertEquals("5", SPManage.getUserTreasure(screen));
    }
}
