/*
 * Checks the interpreting order list with three kinds of order seeded for the signed-in
 * translator: a business task and an exam from the mine handler, and a light order from the orders
 * handler. The order-type chooser is shown to lead to MyOrderActivity. The in-progress tab lists
 * all three, and each row routes to its own screen. Cancelling the waiting business order drops it
 * from that tab, sets tbTaskStatus 5 on the stored record, and shows it on the done tab with a
 * cancelled stamp. Lists are read only through tab(), so the fragment for that page exists first.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
import static org.robolectric.Shadows.shadowOf;

/** My interpreting orders in progress and done; a business order cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Selects the pager page and lays the screen out so the fragment's views exist, then takes the
     * RecyclerView from the fragment the adapter returns for that index; index 0 is in progress
     * and 1 is done.
     */
    private static RecyclerView tab(MyOrderActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.my_order_vp);
        pager.setCurrentItem(tab);
        layout(screen);
        return (RecyclerView) ((MyOrderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab))
                .findViewById(R.id.my_order_vrv);
    }

    @Test
    public void ordersAreListedByStateAndAWaitingBusinessOrderIsCancelled() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        // The business record is kept, so the cancel can be checked on the very object the store
        // holds.
        JsonObject business = add(store, MineHandler.MY_ORDERS, "{translatorId: '" + myId + "', serverId: 'b1', source: 'tbTask', status: '2',"
                + " classifyName: '商务陪同', srcName: '中文', tarName: '英语', tbTaskStatus: 1, tbTaskStatusStr: '待服务'}");
        add(store, MineHandler.MY_ORDERS, "{translatorId: '" + myId + "', serverId: 'e1', source: 'exam', status: '2', isExam: 1,"
                + " classifyName: '口语', userName: 'Kim', examStatusStr: '待测评'}");
        // A light order is listed here too, next to the two records from the mine handler.
        add(store, OrdersHandler.LIGHT_ORDERS, "{translatorId: '" + myId + "', serverId: 't1', classify: 2, classifyName: '文本', tinyStatus: 2}");

        ChoiceOrderTypeActivity choice = start(ChoiceOrderTypeActivity.class, null);
        tap(choice.findViewById(R.id.re_mouth));
        // The chooser's re_mouth entry opens this list.
        assertEquals(MyOrderActivity.class.getName(), started(choice).getComponent().getClassName());

        MyOrderActivity screen = start(MyOrderActivity.class, null);
        RecyclerView going = tab(screen, 0);
        waitFor(() -> rows(going) == 3);
        // Rows arrive asynchronously, and a second layout pass binds their views before they are
        // read.
        layout(screen);
        // Rows keep the seeding order here: business at 0, exam at 1, light at 2.
        assertEquals("待服务", text(row(going, 0).findViewById(R.id.my_order_tv_order_status)));

        tap(row(going, 1));
        Intent exam = started(screen);
        assertEquals(CommonWebActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getBundleExtra("bundle").getString("web_url").contains("static/#/orderDetEva?") );
        // An exam row opens the evaluation web page with its server id as bussId.
        assertTrue(exam.getBundleExtra("bundle").getString("web_url").contains("bussId=e1"));

        tap(row(going, 2));
        Intent light = started(screen);
        assertEquals(TextLightOrderDetailActivity.class.getName(), light.getComponent().getClassName());
        // A light row opens the text detail screen with its server id under the key that screen
        // reads.
        assertEquals("t1", light.getBundleExtra("bundle").getString("light_task_id"));

        // The row button on a waiting business order asks for confirmation; the dialog's right
        // button confirms, and the list reloads to two rows.
        tap(row(going, 0).findViewById(R.id.my_order_bt));
        ShadowDialog.getLatestDialog().findViewById(R.id.start_pe_dialog_right).performClick();
        waitFor(() -> rows(going) == 2);
        assertEquals(screen.getString(R.string.cancle_success), ShadowToast.getTextOfLatestToast());
        // The cancel is seen on the stored record: tbTaskStatus goes from 1 to 5.
        assertEquals(5, business.get("tbTaskStatus").getAsInt());

        RecyclerView done = tab(screen, 1);
        waitFor(() -> rows(done) == 1);
        layout(screen);
        ImageView state = row(done, 0).findViewById(R.id.my_order_iv_order_status);
        assertEquals(View.VISIBLE, state.getVisibility());
        // On the done tab the cancelled order carries the cancel drawable and loses its action
        // button.
        assertEquals(R.drawable.my_order_order_cancle, shadowOf(state.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(done, 0).findViewById(R.id.my_order_bt).getVisibility());
    }
}
