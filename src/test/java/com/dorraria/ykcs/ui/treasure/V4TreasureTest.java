package com.dorraria.ykcs.ui.treasure;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** V4-ME-1: the treasure box: a golden egg costs the lucky gold and pays the prize out. */
@RunWith(RobolectricTestRunner.class)
public class V4TreasureTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private TreasureActivity treasure(String coins) {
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
        for (int[] prize : new int[][]{{3, 50}, {1, 0}, {2, 5}}) {
            JsonObject egg = new JsonObject();
            egg.addProperty("awardtype", String.valueOf(prize[0]));
            egg.addProperty("gold", prize[1]);
            server.store().list("v4EggPrizes").add(egg);
        }
        TreasureActivity screen = treasure("100");
        tap(screen, R.id.egg1);
        waitFor(() -> "140".equals(SPManage.getUserTreasure(screen)));
        assertEquals("140", me.field("usertreasure"));
        waitFor(() -> "140".equals(((TextView) screen.findViewById(R.id.tv_treasureactivity_mytreasure)).getText().toString()));
    }

    @Test
    public void tooFewCoinsBreakNoEgg() {
        signIn(server.store());
        TreasureActivity screen = treasure("5");
        tap(screen, R.id.egg2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.store().list("v4EggPrizes").size());
        assertEquals("5", SPManage.getUserTreasure(screen));
    }
}
