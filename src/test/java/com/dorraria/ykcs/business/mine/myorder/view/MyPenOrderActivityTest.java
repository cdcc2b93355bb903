/*
 * Checks the pen-order list with three pen orders seeded. The signed-in translator has taken two
 * of them, one with no state field and one in state 3, and another receiver has the third. Tabs
 * are read through tab(). The in-progress tab shows only the order with no state; its give-up and
 * details buttons open web pages whose urls differ by status=received. The settled tab at index 2
 * shows the state-3 order. Deleting it after confirmation marks the stored record and leaves the
 * tab's no-data texts.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.row;
import static com.dorraria.ykcs.business.mine.Mine.rows;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static com.dorraria.ykcs.business.mine.Mine.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My pen orders by state; one in progress given up or looked at, a settled one deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyPenOrderActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Selects the page, lays out, and returns the fragment itself, so that its no-data views can
     * be looked up after the list empties.
     */
    private static MyPenOrderFragment tab(MyPenOrderActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.my_penorder_vp);
        pager.setCurrentItem(tab);
        layout(screen);
        return (MyPenOrderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /**
     * Takes the activity last started from the given screen, requires it to be the shared web
     * screen, and returns its url for route and parameter checks.
     */
    private static String web(Activity from) {
        Intent web = started(from);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        return web.getBundleExtra("bundle").getString("web_url");
    }

    @Test
    public void anOrderInProgressOpensItsPagesAndASettledOneIsDeleted() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        add(store, OrdersHandler.PEN_ORDERS, "{orderId: 'p1', orderName: '合同翻译', orderPrice: '300', srcLanName: '中文', tarLanName: '英语',"
                + " wordCount: '3000字', endTime: 1600000000000, receiverId: '" + myId + "'}");
        // Kept so the deletion can be seen on the store's own record.
        JsonObject settled = add(store, OrdersHandler.PEN_ORDERS, "{orderId: 'p2', orderName: '说明书', orderPrice: '120', receiverId: '" + myId + "', state: 3}");
        // This order belongs to another receiver, so the first tab holds one row, not two.
        add(store, OrdersHandler.PEN_ORDERS, "{orderId: 'p3', orderName: '别人的', receiverId: 'other', state: 1}");

        MyPenOrderActivity screen = start(MyPenOrderActivity.class, null);
        RecyclerView going = (RecyclerView) tab(screen, 0).findViewById(R.id.my_order_vrv);
        waitFor(() -> rows(going) == 1);
        layout(screen);
        assertEquals("合同翻译", text(row(going, 0).findViewById(R.id.order_title)));
        // The price is shown as the seeded string after a yuan sign and a space.
        assertEquals("¥ 300", text(row(going, 0).findViewById(R.id.order_money)));

        tap(row(going, 0).findViewById(R.id.giveup_order));
        String giveUp = web(screen);
        // Give-up and details carry the same order id, but only the details url adds
        // status=received.
        assertTrue(giveUp.contains("static/#/orderCancel?") && giveUp.contains("orderId=p1") && !giveUp.contains("status=received"));
        tap(row(going, 0).findViewById(R.id.order_details));
        String details = web(screen);
        assertTrue(details.contains("static/#/orderWrittenDetail?") && details.contains("status=received"));

        MyPenOrderFragment settledTab = tab(screen, 2);
        RecyclerView done = (RecyclerView) settledTab.findViewById(R.id.my_order_vrv);
        waitFor(() -> rows(done) == 1);
        layout(screen);
        tap(row(done, 0).findViewById(R.id.delete_order));
        ShadowDialog.getLatestDialog().findViewById(R.id.start_pe_dialog_right).performClick();
        // Deletion is asynchronous: the test waits until the record has a deleted field and the
        // fragment has swapped in its no-data view.
        waitFor(() -> settled.has("deleted") && settledTab.findViewById(R.id.tv_no_data_des_two) != null);
        assertEquals(screen.getString(R.string.pen_order_no_data_insettlement), text(settledTab.findViewById(R.id.tv_no_data_des_two)));
        assertEquals("暂无已结算的订单", text(settledTab.findViewById(R.id.tv_no_data_des)));
    }
}
