/*
 * Tests the screen for a phone-line box order, where a second XMPP client logged in as the box
 * account plays the device. In the first test the box sends a hang-up tip carrying the call
 * length. The screen shows the length in a dialog, and confirming that dialog makes the server
 * write "Finish" and a finish reason into the stored order. The second test drives the screen's
 * lifecycle by hand. It checks that device audio is in communication mode while the screen is open
 * and back in normal mode once the screen is destroyed.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import com.brarilin.iol.ImTestSupport;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.IolHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.XmppStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CopyOnWriteArrayList;

import static com.dorraria.ykcs.StartSupport.controller;
import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** A hardware-box (phone) order: the box hangs up, the translator confirms, the order is finished. */
@RunWith(RobolectricTestRunner.class)
public class DorrariaBoxActivityTest {

    /**
     * Gives each test its own server and store.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void accounts() {
        // Creates two accounts because the first test logs in a second client as the box.
        ImTestSupport.freshImWith("lin", "box");
    }

    @After
    public void end() {
        ImTestSupport.endIm();
    }

    @Test
    public void theBoxHangingUpShowsTheCallTimeAndConfirmingFinishesTheOrder() throws Exception {
        signIn(server.store());
        ImTestSupport.login("lin", new CopyOnWriteArrayList<>());
        // "callerId" names the box account, "flowId" is the thread the box's messages must carry,
        // and the phone number is what the screen header shows.
        JsonObject order = JsonParser.parseString("{\"flowId\":\"box-1\",\"callerId\":\"box\",\"linkType\":\"phoneLine\","
                + "\"twilioPhone\":\"+86 10 8888 0000\"}").getAsJsonObject();
        server.store().list(IolHandler.ORDERS).add(order);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", ImTestSupport.robbedOrder());
        DorrariaBoxActivity call = start(DorrariaBoxActivity.class, bundle);
        // The number is shown verbatim, spaces included.
        assertEquals("+86 10 8888 0000", ((TextView) call.findViewById(R.id.transnbox_tv_phone_num)).getText().toString());

        // A second connection logged in as the box account, separate from the translator's own IM
        // session.
        XMPPTCPConnection box = ImTestSupport.client("box", "hw");
        Message hangup = new Message();
        // The subject marks a tip and the thread "box-1" matches the order's flowId; the body is a
        // hang-up prefix followed by JSON with a duration of 125 seconds.
        hangup.setSubject("TipsMessage");
        hangup.setThread("box-1");
        hangup.setBody("HwHungUpMsg:{\"type\":\"box\",\"operate\":\"hangup\",\"duration\":125}");
        // Sent to the translator's bare address on the test domain.
        ChatManager.getInstanceFor(box).chatWith(JidCreate.entityBareFrom("lin@" + XmppStandIn.DOMAIN)).send(hangup);

        // Waits until the dialog is both created and showing, since it appears only after the
        // message is received.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 125 seconds are shown as 2 minutes 5 seconds (125 = 2 × 60 + 5).
        assertEquals("通话已结束，时长2分5秒", ((TextView) dialog.findViewById(R.id.start_pe_dialog_content)).getText().toString());
        dialog.findViewById(R.id.start_pe_dialog_right).performClick();
        // the stand-in writes the status before the reason: wait for both
        waitFor(() -> order.has("status") && "Finish".equals(order.get("status").getAsString())
                && order.has("finishReasonType"));
        assertEquals("TransComplete", order.get("finishReasonType").getAsString());
        // Closes the box connection so it does not outlive the test.
        box.disconnect();
    }

    @Test
    public void closingTheCallScreenTakesTheDeviceAudioOutOfCallMode() {
        signIn(server.store());
        ImTestSupport.login("lin", new CopyOnWriteArrayList<>());
        server.store().list(IolHandler.ORDERS).add(JsonParser.parseString("{\"flowId\":\"box-2\",\"callerId\":\"box\","
                + "\"linkType\":\"phoneLine\",\"twilioPhone\":\"+86 10 8888 0001\"}").getAsJsonObject());
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", ImTestSupport.robbedOrder());
        // A controller instead of a started screen, so the lifecycle can be driven step by step
        // below.
        ActivityController<DorrariaBoxActivity> screen = controller(DorrariaBoxActivity.class, bundle);
        AudioManager audio = (AudioManager) screen.get().getSystemService(Context.AUDIO_SERVICE);
        // While the screen is open, device audio is in communication mode.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        // Runs the full close sequence; only after destroy is the mode checked to be back to
        // normal.
        screen.pause().stop().destroy();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
