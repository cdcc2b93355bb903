/*
 * Runs the light-order detail screens against the rule's in-memory server. Each test signs a
 * translator in, seeds files and light-order records into the store, and starts a detail activity
 * with the order's server id. It then waits for the asynchronous load before checking views,
 * started intents, dialogs or toasts. The text screen is checked for four cases: a translating
 * order whose buttons lead to translation or the problem page, an order past its deadline, a
 * handed-in order showing its translation, and an id the store lacks. The picture screen is
 * checked for its picture list and page tabs.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.lightorder.LightOrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.lightorder.TranslationActivity;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static com.dorraria.ykcs.business.mine.Mine.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A light order's detail (text or pictures): while translating it goes on to translating or the
 * problem page, past its deadline it says so; once handed in, it shows the translation.
 */
@RunWith(RobolectricTestRunner.class)
public class LightOrderDetailTest {

    /**
     * Gives each test its own server and store, so the orders and files added below after sign-in
     * are exactly what the screens load.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Adds text to the upload handler's file list under key, with its UTF-8 bytes Base64-encoded;
     * the orders below point their annex and tarText urls at server.url() + FILES_PATH followed by
     * the same key, so the screen can fetch this text back.
     */
    private void file(String key, String text) {
        add(server.store(), UploadHandler.FILES, "{key: '" + key + "', data: '"
                + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "'}");
    }

    /**
     * Puts the server id under light_task_id, the key the order list also sends when a light row
     * is tapped.
     */
    private static TextLightOrderDetailActivity open(String serverId) {
        Bundle bundle = new Bundle();
        bundle.putString("light_task_id", serverId);
        return start(TextLightOrderDetailActivity.class, bundle);
    }

    @Test
    public void aTranslatingOrderGoesOnToTranslationAndAHandedInOneShowsItsTranslation() {
        Store store = server.store();
        // Each order is seeded with this translatorId so that it belongs to the signed-in user.
        String myId = signIn(store).field("translatorId");
        file("t1.txt", "今天下午开会");
        file("t2.txt", "明天见");
        file("t2-en.txt", "See you tomorrow");
        String files = server.url() + UploadHandler.FILES_PATH;
        // Order t1 is translating (tinyStatus 2), with a deadline 600000 ms, ten minutes, ahead;
        // its single annex is t1.txt, whose text the screen must fetch and show.
        add(store, OrdersHandler.LIGHT_ORDERS, "{translatorId: '" + myId + "', serverId: 't1', orderId: 'L1', tinyStatus: 2, tinyStatusStr: '翻译中',"
                + " classifyName: '文本', src: '中文', tarName: '英语', wordNumber: 6, deadline: " + (System.currentTimeMillis() + 600_000)
                + ", annexList: [{url: '" + files + "t1.txt'}]}");
        // Order t2 is handed in (tinyStatus 3); its annex carries the source url and also a
        // tarText url for the English file.
        add(store, OrdersHandler.LIGHT_ORDERS, "{translatorId: '" + myId + "', serverId: 't2', orderId: 'L2', tinyStatus: 3, tinyStatusStr: '已提交',"
                + " annexList: [{url: '" + files + "t2.txt', tarText: '" + files + "t2-en.txt'}]}");

        TextLightOrderDetailActivity translating = open("t1");
        // The annex text arrives in a fetch after the order itself, so the test waits for it
        // before reading the header fields.
        waitFor(() -> "今天下午开会".equals(text(translating.findViewById(R.id.order_manager_tv_translate_content))));
        assertEquals("翻译中", text(translating.findViewById(R.id.order_manager_tv_order_status)));
        // Languages are joined as src-tarName and the word count gets a 字 suffix: 中文 and 英语 give
        // 中文-英语, and 6 gives 6字.
        assertEquals("中文-英语", text(translating.findViewById(R.id.order_manager_tv_order_lans)));
        assertEquals("6字", text(translating.findViewById(R.id.order_manager_tv_order_translate_words)));
        assertEquals("订单编号：L1", text(translating.findViewById(R.id.order_manager_tv_order_id)));
        // While the order is translating, the translated-content block stays hidden.
        assertEquals(View.GONE, translating.findViewById(R.id.order_manager_ll_translate_content).getVisibility());

        tap(translating.findViewById(R.id.order_manager_bt_start_translate));
        // The start button hands the loaded order to TranslationActivity as a parcelable inside
        // the bundle extra.
        Intent translate = started(translating);
        assertEquals(TranslationActivity.class.getName(), translate.getComponent().getClassName());
        LightOrderTaskDetailBean order = translate.getBundleExtra("bundle").getParcelable("light_order_data_detail");
        // overTime is the time left, not the absolute deadline: seeded as now + 600000, it must
        // fall in (500000, 600000], which leaves 100 s for the load and the taps.
        assertTrue(order.getOverTime() > 500_000 && order.getOverTime() <= 600_000);

        // The title bar's right text opens the feedback web page; only the route part of its url
        // is checked.
        tap(translating.findViewById(R.id.right_container_title_text));
        Intent problem = started(translating);
        assertEquals(CommonWebActivity.class.getName(), problem.getComponent().getClassName());
        assertTrue(problem.getBundleExtra("bundle").getString("web_url").contains("static/#/orderFeedback?"));

        // The translation comes from the annex's tarText url, not from its source url.
        TextLightOrderDetailActivity handedIn = open("t2");
        waitFor(() -> "See you tomorrow".equals(text(handedIn.findViewById(R.id.order_manager_tv_translated_content))));
        // Once the order is handed in, the translation block shows, the start button is gone and
        // the contact button switches to the leave-message text.
        assertEquals(View.VISIBLE, handedIn.findViewById(R.id.order_manager_ll_translate_content).getVisibility());
        assertEquals(View.GONE, handedIn.findViewById(R.id.order_manager_bt_start_translate).getVisibility());
        assertEquals(handedIn.getString(R.string.tiny_detail_look_leave_message), text(handedIn.findViewById(R.id.order_manager_bt_constact_user)));
    }

    @Test
    public void aTranslatingOrderPastItsDeadlineSaysSoAtOnce() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        // Order t3 is translating, but its deadline passed a second ago; endTime is the text the
        // dialog must quote.
        add(store, OrdersHandler.LIGHT_ORDERS, "{translatorId: '" + myId + "', serverId: 't3', tinyStatus: 2, endTime: '2020-01-01 10:00',"
                + " deadline: " + (System.currentTimeMillis() - 1000) + ", annexList: []}");

        TextLightOrderDetailActivity late = open("t3");
        // The timeout dialog must appear as soon as the order loads, with no tap.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonPeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(late.getString(R.string.tiny_order_time_out), text(dialog.findViewById(R.id.start_pe_dialog_title)));
        assertTrue(text(dialog.findViewById(R.id.start_pe_dialog_content)).contains("2020-01-01 10:00"));
    }

    @Test
    public void anOrderThatCouldNotBeLoadedLeavesItsButtonsIdle() {
        // No order t9 is seeded, so the load fails and the server's message is toasted; waiting
        // for that toast makes the taps below happen after the failure.
        signIn(server.store());
        TextLightOrderDetailActivity gone = open("t9");
        waitFor(() -> "no such light order".equals(ShadowToast.getTextOfLatestToast()));

        // With no order loaded, copy and contact must start nothing, and a crash on the empty
        // state would fail the test.
        tap(gone.findViewById(R.id.order_manager_tv_copy));
        tap(gone.findViewById(R.id.order_manager_bt_constact_user));
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void aHandedInPictureOrderShowsItsPicturesAndOneTranslatedPageEach() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        file("p1-en.txt", "Exit");
        String files = server.url() + UploadHandler.FILES_PATH;
        // Picture order i1 (classify 1) has two annexes whose tarText both point at the one
        // p1-en.txt file; only p1-en.txt is uploaded, so the checks stop at counts and tabs.
        add(store, OrdersHandler.LIGHT_ORDERS, "{translatorId: '" + myId + "', serverId: 'i1', tinyStatus: 3, classify: 1, annexList: ["
                + "{url: '" + files + "p1.png', tarText: '" + files + "p1-en.txt'}, {url: '" + files + "p2.png', tarText: '" + files + "p1-en.txt'}]}");
        Bundle bundle = new Bundle();
        bundle.putString("light_task_id", "i1");

        ImageLightOrderDetailActivity screen = start(ImageLightOrderDetailActivity.class, bundle);
        LinearLayout pages = screen.findViewById(R.id.image_light_order_ll_translated_pages);
        // One page tab is added per annex, so two annexes give two children.
        waitFor(() -> pages.getChildCount() == 2);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.image_light_order_rv_images)).getAdapter().getItemCount());
        // Tab labels count from 1, so the second tab reads 2.
        assertEquals("2", text(pages.getChildAt(1)));
        tap(pages.getChildAt(1));
        // Tapping the tab labelled 2 moves the pager to index 1, so labels run one ahead of pager
        // positions.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.image_light_order_vp_translated_pages)).getCurrentItem());
    }
}
