package com.dorraria.ykcs.business.takingtask;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.business.takingtask.Orders.json;
import static com.dorraria.ykcs.business.takingtask.Orders.row;
import static com.dorraria.ykcs.business.takingtask.Orders.signIn;
import static com.dorraria.ykcs.business.takingtask.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pen orders waiting to be received, received by the first who matches. */
@RunWith(RobolectricTestRunner.class)
public class PenOrdersTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @After
    public void signOut() {
        // Clears the signed-in user so the next test does not start as this one's translator.
        MeApplication.instance.clearUserInfo();
    }

    @Test
    public void aMatchingTranslatorReceivesAPenOrderAndOneWhoDoesNotMatchIsTold() {
        signIn(server.store());
        // Written with single quotes, which `json` turns into double quotes; `inMatch` 1 makes
        // this the order the signed-in translator may take.
        server.store().list(OrdersHandler.PEN_ORDERS).add(json("{'orderId':'p1','orderName':'合同翻译','orderPrice':'300',"
                + "'srcLanName':'中文','tarLanName':'英语','wordCount':'3000字','endTime':1893456000000,'inMatch':1}"));
        server.store().list(OrdersHandler.PEN_ORDERS).add(json("{'orderId':'p2','orderName':'论文润色','orderPrice':'500',"
                + "'srcLanName':'英语','tarLanName':'德语','wordCount':'5000字','endTime':1893456000000,'inMatch':0}"));
        WriteTaskActivity screen = start(WriteTaskActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waiting for row 1 means both seeded orders have loaded and been laid out.
        waitFor(() -> row(screen, list, 1) != null);
        assertEquals("合同翻译", Orders.text(row(screen, list, 0), R.id.tv_order_task_name));
        // The raw price '300' is shown with a leading ¥ sign.
        assertEquals("¥300", Orders.text(row(screen, list, 0), R.id.tv_order_price));
        // Source and target language names are joined with a hyphen.
        assertEquals("中文-英语", Orders.text(row(screen, list, 0), R.id.tv_language_trans_type));

        // Taps the `inMatch` 0 order first, so the later store checks show that only the matching
        // take reached the server.
        row(screen, list, 1).findViewById(R.id.btn_order_take).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refused take must not have written a `receiverId` into the second stored order.
        assertFalse(server.store().list(OrdersHandler.PEN_ORDERS).get(1).has("receiverId"));

        row(screen, list, 0).findViewById(R.id.btn_order_take).performClick();
        // The take goes through the server before anything starts, so the test waits for the
        // started activity instead of reading it at once.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), result.getComponent().getClassName());
        // The web screen's address travels in the framework's bundle under "web_url" and must
        // carry the `result=true` query.
        assertTrue(result.getBundleExtra(RootActivity.BUNDLE).getString("web_url").contains("static/#/orderResult?result=true"));
        // The store's first order now names receiver "1", which the server wrote when it accepted
        // the take.
        assertEquals("1", server.store().list(OrdersHandler.PEN_ORDERS).get(0).get("receiverId").getAsString());
    }
}
