package com.dorraria.ykcs.business.takingtask;

import android.content.Intent;
import android.os.Looper;

import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.iol.bean.LightOrderBean;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.business.takingtask.interpretingorder.service.InterpretingOrderService;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.OrderTakingActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.TakingLightOrderActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.TaskActivity;
import com.dorraria.ykcs.business.takingtask.lightorder.OrderTaskDetailActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.business.takingtask.Orders.signIn;
import static com.dorraria.ykcs.business.takingtask.Orders.text;
import static com.dorraria.ykcs.business.takingtask.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order service rings and brings up the incoming call order or light order. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @After
    public void signOut() {
        controller.destroy(); // it listens on the process-wide EventBus
        MeApplication.instance.clearUserInfo();
    }

    /**
     * The created service, on which tests call the offer methods.
     */
    private InterpretingOrderService service;
    private ServiceController<InterpretingOrderService> controller;

    @Before
    public void startTheService() {
        // the ring is a raw resource: Android's player gets it as a file descriptor
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A signed-in translator and an open Orders screen are in place before the service is
        // created.
        signIn(server.store());
        start(TaskActivity.class, null);
        // Built without an intent and only created.
        controller = Robolectric.buildService(InterpretingOrderService.class).create();
        service = controller.get();
    }

    /**
     * Takes the next activity started from the application off the queue; null when nothing was
     * started, which some tests assert.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCallOrderRingsAndIsRejected() {
        // One call order with id "o1"; the ring starts within this call, with no looper idling.
        service.addNewOrder(new String[]{"o1"});
        assertTrue(MediaPlayUtils.getInstance().isPlaying());
        Intent alert = nextStarted();
        assertEquals(OrderTakingActivity.class.getName(), alert.getComponent().getClassName());

        OrderTakingActivity screen = Robolectric.buildActivity(OrderTakingActivity.class, alert).setup().get();
        tap(screen, R.id.order_taking_iv_cancle);
        assertFalse(MediaPlayUtils.getInstance().isPlaying());
        assertTrue(screen.isFinishing());
        // Exactly one rejection, for the single order offered.
        waitFor(() -> server.store().list(OrdersHandler.REJECTED_CALLS).size() == 1);
    }

    @Test
    public void aLightOrderIsOfferedAndOpened() {
        LightOrderBean offer = new LightOrderBean();
        offer.setFlowId("l9");
        offer.setSourceLanguag("中文");
        offer.setTargetLanguag("日语");
        offer.setWordNumber("80");
        // The offer is passed as a LightOrderBean rather than by id, as call orders are.
        service.notifyNewOrder(true, offer);
        Intent alert = nextStarted();
        assertEquals(TakingLightOrderActivity.class.getName(), alert.getComponent().getClassName());

        TakingLightOrderActivity screen = Robolectric.buildActivity(TakingLightOrderActivity.class, alert).setup().get();
        // The screen joins source and target language with "-", giving "中文-日语".
        assertEquals("中文-日语", text(screen, R.id.taking_light_tv_lans));
        assertEquals("字数：80字", text(screen, R.id.taking_light_tv_translate_words));
        tap(screen, R.id.taking_light_tv_look);
        // The "look" tap opens the light order's detail screen and stops the ring.
        OrderTaskDetailActivity detail = next(screen, OrderTaskDetailActivity.class);
        assertNotNull(detail);
        assertFalse(MediaPlayUtils.getInstance().isPlaying());
    }

    @Test
    public void whileACallOrderIsOpenLightOrdersWait() {
        service.addNewOrder(new String[]{"o1"});
        // The call order's alert is taken off the queue, so the later null check sees only what
        // the light order started.
        assertEquals(OrderTakingActivity.class.getName(), nextStarted().getComponent().getClassName());
        LightOrderBean offer = new LightOrderBean();
        offer.setFlowId("l9");
        service.notifyNewOrder(true, offer);
        // With the call order screen still open, the light order starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void clearedLightOrdersAreNotOpenedLater() {
        LightOrderBean first = new LightOrderBean();
        first.setFlowId("l8");
        service.notifyNewOrder(true, first);
        Intent alert = nextStarted();
        // Runs five seconds of main-looper work due after the first offer, before its screen is
        // built from the alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Robolectric.buildActivity(TakingLightOrderActivity.class, alert).setup();
        LightOrderBean second = new LightOrderBean();
        second.setFlowId("l9");
        service.notifyNewOrder(true, second); // the shown one is closed, the new one opens 500 ms later
        EventBus.getDefault().post(new EvenBusMessageEvent("clear_light_order"));
        // One second passes the 500 ms delay of the second offer's opening, yet nothing starts,
        // because the clear event was posted first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted());
    }
}
