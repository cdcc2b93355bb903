package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brarilin.iol.ImTestSupport;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnRobOrderListener;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.brarilin.iol.ImTestSupport.freshIm;
import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** A hardware-box (phone) order: the box hangs up, the translator confirms, the order is finished (V1-IM-5). */
@RunWith(RobolectricTestRunner.class)
public class DorrariaBoxActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void accounts() {
        freshIm();
        XmppStandIn xmpp = XmppStandIn.start();
        xmpp.clear();
        xmpp.addAccount("lin", "lin");
        xmpp.addAccount("box", "box");
    }

    @After
    public void end() {
        ImTestSupport.endIm();
    }

    @Test
    public void theBoxHangingUpShowsTheCallTimeAndConfirmingFinishesTheOrder() throws Exception {
        signIn(server.store());
        ImTestSupport.login("lin", new CopyOnWriteArrayList<>());
        JsonObject order = JsonParser.parseString("{\"flowId\":\"box-1\",\"callerId\":\"box\",\"linkType\":\"phoneLine\","
                + "\"twilioPhone\":\"+86 10 8888 0000\"}").getAsJsonObject();
        server.store().list(IolHandler.ORDERS).add(order);
        List<RobOrderBean> robbed = new CopyOnWriteArrayList<>();
        IolManager.getInstance().confirmOrder(RuntimeEnvironment.getApplication(), new OnRobOrderListener() {
            @Override
            public void onSuccess(RobOrderBean robOrderBean) {
                robbed.add(robOrderBean);
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
            }
        });
        waitFor(() -> !robbed.isEmpty());
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", robbed.get(0));
        DorrariaBoxActivity call = Robolectric.buildActivity(DorrariaBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DorrariaBoxActivity.class).putExtra("bundle", bundle)).setup().get();
        assertEquals("+86 10 8888 0000", ((TextView) call.findViewById(R.id.transnbox_tv_phone_num)).getText().toString());

        XMPPTCPConnection box = ImTestSupport.client("box", "hw");
        Message hangup = new Message();
        hangup.setSubject("TipsMessage");
        hangup.setThread("box-1");
        hangup.setBody("HwHungUpMsg:{\"type\":\"box\",\"operate\":\"hangup\",\"duration\":125}");
        ChatManager.getInstanceFor(box).chatWith(JidCreate.entityBareFrom("lin@" + XmppStandIn.DOMAIN)).send(hangup);

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("通话已结束，时长2分5秒", ((TextView) dialog.findViewById(R.id.start_pe_dialog_content)).getText().toString());
        dialog.findViewById(R.id.start_pe_dialog_right).performClick();
        waitFor(() -> order.has("status") && "Finish".equals(order.get("status").getAsString()));
        assertEquals("TransComplete", order.get("finishReasonType").getAsString());
        box.disconnect();
    }
}
