package com.dorraria.ykcs.business.takingtask;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brarilin.iol.ImTestSupport;
import com.brarilin.iol.core.IolManager;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.im.view.TeIMActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.service.InterpretingOrderService;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.OrderTakingActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.TaskActivity;
import com.dorraria.ykcs.stub.server.IolHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.XmppStandIn;
import com.google.gson.JsonObject;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.business.takingtask.Orders.dialogTitle;
import static com.dorraria.ykcs.business.takingtask.Orders.json;
import static com.dorraria.ykcs.business.takingtask.Orders.signIn;
import static com.dorraria.ykcs.business.takingtask.Orders.text;
import static com.dorraria.ykcs.business.takingtask.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** End to end: going online for call orders from the Orders screen, the order
 * service ringing for an order the IM server offers, robbing it, and going offline. */
@RunWith(RobolectricTestRunner.class)
public class OrderIntakeTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Thread-safe list handed to ImTestSupport.login to collect the IM login's events.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private XmppStandIn xmpp;
    private XMPPTCPConnection customer;
    /**
     * Built only once the screen has started the order service; null in tests that never get that
     * far.
     */
    private ServiceController<InterpretingOrderService> service;

    @Before
    public void accounts() {
        // "lin" is the interpreter the app logs in as; "guest" is the caller who sends the order
        // offer.
        xmpp = ImTestSupport.freshImWith("lin", "guest");
        // Every media source reports a 3000 ms duration and no preparation delay, so the shadow
        // player can play the order ring without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Granted up front so tapping start is not held up by the microphone permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void signOut() throws Exception {
        if (customer != null) {
            customer.disconnect();
        }
        if (service != null) {
            service.destroy(); // it listens on the process-wide EventBus
        }
        // Leaves the app signed out, so the next test starts from no user.
        MeApplication.instance.clearUserInfo();
    }

    /**
     * Adds an interpreting ability level to the account's profile, then signs out and in again,
     * because signIn loads the profile only while signing in.
     */
    private void interpreter() {
        // json reads single quotes as double quotes; get("a") takes out the array: one level-2
        // ability from language id 1 to 2.
        signIn(server.store()).profile.add("abilityLevelList", json("{'a':[{'sourceLanguageId':'1','targetLanguageId':'2','level':2}]}").get("a"));
        MeApplication.instance.clearUserInfo();
        signIn(server.store());
    }

    @Test
    public void anInterpreterGoesOnlineRobsAnOfferedOrderAndGoesOffline() throws Exception {
        interpreter();
        // The IM login comes before the tap, so going online can report presence over XMPP.
        ImTestSupport.login("lin", events);
        TaskActivity screen = start(TaskActivity.class, null);
        tap(screen, R.id.find_fg_bt_start_order);
        waitFor(() -> "online".equals(xmpp.presenceStatus("lin")) && screen.getString(R.string.task_taking_te_order).equals(text(screen, R.id.find_fg_bt_start_order)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.find_fg_bt_stop_order).getVisibility());
        // Robolectric records started services without running them; each call takes the next
        // recorded intent off the queue.
        Intent started = shadowOf(screen).getNextStartedService();
        while (!InterpretingOrderService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(screen).getNextStartedService(); // the IM connection's service comes first
        }
        // The service is only created, from the screen's own intent, so that it is listening when
        // the offer arrives.
        service = Robolectric.buildService(InterpretingOrderService.class, started).create();

        JsonObject order = new JsonObject();
        order.addProperty("flowId", "flow-1");
        order.addProperty("callerId", "guest");
        order.addProperty("conversationMode", "TextChat");
        order.addProperty("version", "1.0.0");
        server.store().list(IolHandler.ORDERS).add(order);
        customer = ImTestSupport.client("guest", "web");
        // The offer is a TipsMessage whose body carries the flow id and a language pair after
        // "secondOrderMsg:".
        Message offer = new Message();
        offer.setSubject("TipsMessage");
        offer.setBody("secondOrderMsg:[\"flow-1\",\"zh\",\"en\"]");
        offer.setThread("flow-1");
        ChatManager.getInstanceFor(customer).chatWith(JidCreate.entityBareFrom("lin@" + XmppStandIn.DOMAIN)).send(offer);
        // The service starts the alert from the application rather than from the screen, so the
        // application's queue is polled.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderTakingActivity.class.getName(), alert.getComponent().getClassName());

        // setup() takes the alert screen through create, start and resume, with the intent the
        // service gave it.
        OrderTakingActivity taking = Robolectric.buildActivity(OrderTakingActivity.class, alert).setup().get();
        tap(taking, R.id.order_taking_bt_rob);
        waitFor(() -> shadowOf(taking).peekNextStartedActivity() != null);
        assertEquals(TeIMActivity.class.getName(), shadowOf(taking).getNextStartedActivity().getComponent().getClassName());
        assertEquals("lin", order.get("receivedBy").getAsString());

        tap(screen, R.id.find_fg_bt_stop_order);
        waitFor(() -> "offline".equals(xmpp.presenceStatus("lin"))
                && screen.getString(R.string.task_take_te_order).equals(text(screen, R.id.find_fg_bt_start_order)));
        // Once offline, the stop button is hidden again.
        assertEquals(View.GONE, screen.findViewById(R.id.find_fg_bt_stop_order).getVisibility());
    }

    @Test
    public void aScreenClosedWhileGoingOnlineIsLeftAlone() {
        interpreter();
        ImTestSupport.login("lin", events);
        // A controller is used so the screen can be destroyed right after the tap.
        ActivityController<TaskActivity> screen = StartSupport.controller(TaskActivity.class, null);
        screen.get().findViewById(R.id.find_fg_bt_start_order).performClick();
        // Destroyed before the asynchronous going-online has finished, so its results arrive after
        // the screen is gone.
        screen.destroy();
        waitFor(() -> IolManager.getInstance().isTakingOrder());
        // Runs any main-looper work still queued for the destroyed screen; the presence must
        // remain "online" afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("online", xmpp.presenceStatus("lin"));
    }

    @Test
    public void aTranslatorWithoutAnInterpretingLevelIsAskedToTakeTheTest() {
        // Signed in without abilityLevelList, so the start tap leads to the
        // apply-to-become-translator dialog rather than going online.
        signIn(server.store());
        TaskActivity screen = start(TaskActivity.class, null);
        tap(screen, R.id.find_fg_bt_start_order);
        waitFor(() -> screen.getString(R.string.apply_to_beacome_translator).equals(dialogTitle()));
    }
}
