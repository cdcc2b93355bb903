/*
 * Drives the light-order chat screen against the server rule, whose store holds orders as JSON
 * objects that the test seeds and then watches change. The first test signs in, logs the IM
 * account in, seeds an order and opens the screen with the robbed order in its bundle. It then
 * accepts, replies and commits, and after each click waits until the stored order shows that step.
 * The second test seeds an order already started and received by the signed-in account, then
 * checks that the main screen offers it and opens this screen with it. Each test starts with a
 * fresh IM account and ends the IM session afterwards.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilin.iol.ImTestSupport;
import com.brarilin.iol.bean.RobOrderBean;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.stub.server.IolHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Serving an Ali light order: accept, reply, finish; resume an unfinished one. */
@RunWith(RobolectricTestRunner.class)
public class AliIMActivityTest {

    /**
     * Gives each test its own server and store; signing in and every seeded order go through
     * server.store().
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Receives the IM events from login; a copy-on-write list can be appended to from any thread
     * while the test reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void accounts() {
        // Recreates the IM account before each test, so no state is left over from an earlier
        // test.
        ImTestSupport.freshImWith("lin");
    }

    @After
    public void end() {
        // Ends the IM session, so the next test's login starts from nothing.
        ImTestSupport.endIm();
    }

    @Test
    public void aLightOrderIsAcceptedAnsweredAndFinished() {
        // Signs in to the app first; the IM login on the next line comes after it.
        signIn(server.store());
        ImTestSupport.login("lin", events);
        // The order has no "status" yet; accepting is what writes one, and the wait after the
        // accept click reads it.
        JsonObject order = JsonParser.parseString("{\"flowId\":\"light-1\",\"orderId\":\"o-1\",\"receiveType\":\"order\","
                + "\"clientUserId\":\"buyer\",\"resultType\":\"text\",\"contentType\":\"text\",\"orderSource\":\"Ali\","
                + "\"content\":{\"content\":\"这个多少钱？\"}}").getAsJsonObject();
        // The test keeps reading this same object, so the waits below only pass if the server
        // writes its updates into it.
        server.store().list(IolHandler.ORDERS).add(order);
        Bundle bundle = new Bundle();
        // The same key under which the main screen passes the order when it opens this screen, as
        // the second test checks.
        bundle.putSerializable("rob_order_data", ImTestSupport.robbedOrder());
        AliIMActivity chat = start(AliIMActivity.class, bundle);

        chat.findViewById(R.id.ali_im_bt_accept).performClick();
        // Accepting moves the stored order to "Start".
        waitFor(() -> "Start".equals(order.get("status").getAsString()));

        ((EditText) chat.findViewById(R.id.im_et_bottom_send_text)).setText("How much is this?");
        chat.findViewById(R.id.im_bt_bottom_send).performClick();
        // Sending adds a "replyList" to the order; its first entry must carry the typed text
        // unchanged.
        waitFor(() -> order.has("replyList"));
        assertEquals("How much is this?", order.getAsJsonArray("replyList").get(0).getAsJsonObject().get("content").getAsString());

        chat.findViewById(R.id.ali_im_tv_top_commit).performClick();
        // Commit does not finish the order directly: it first shows a confirmation dialog, and its
        // right button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.fw_common_dialog_right).performClick();
        // The order must reach "Finish" and the screen must be closing before the success toast is
        // checked.
        waitFor(() -> "Finish".equals(order.get("status").getAsString()) && chat.isFinishing());
        assertEquals(chat.getString(R.string.ali_commit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMainScreenOffersAnUnfinishedLightOrderAndOpensIt() {
        signIn(server.store());
        ImTestSupport.login("lin", events);
        // Status "Start" and "receivedBy" set to the signed-in account are what make the main
        // screen treat this order as unfinished.
        server.store().list(IolHandler.ORDERS).add(JsonParser.parseString("{\"flowId\":\"light-2\",\"orderId\":\"o-2\","
                + "\"receiveType\":\"order\",\"receivedBy\":\"lin\",\"status\":\"Start\",\"orderSource\":\"Ali\"}").getAsJsonObject());
        // Built after the order is seeded, so the order is already in the store when the screen
        // starts up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The offer dialog appears only after a server round trip, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.main_has_uncomplete_order),
                ((TextView) offer.findViewById(R.id.fw_common_dialog_content)).getText().toString());
        offer.findViewById(R.id.fw_common_dialog_right).performClick();
        // Confirming the offer starts this screen; the order travels in a "bundle" extra, and its
        // id "o-2" shows it is the seeded order.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AliIMActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("o-2", ((RobOrderBean) opened.getBundleExtra("bundle").getSerializable("rob_order_data")).getOrderId());
    }
}
