/*
 * Runs a light translation order through its screens against the test server's store. An open text
 * task with an uploaded source file is read and taken, and a task taken by someone else cannot be
 * grabbed. A taken order is translated, and the draft goes to the local database when the screen
 * closes and is shown again when it reopens. The translation is handed in as an uploaded file, and
 * a refused hand-in can be repeated. Customer messages are sent from the chat screen. Every
 * translation screen is recorded in translations so that @After can pause those still open before
 * the drafts are wiped at the next test's start.
 */
package com.dorraria.ykcs.business.takingtask;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.view.GalleryActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.takingtask.lightorder.LightImActivity;
import com.dorraria.ykcs.business.takingtask.lightorder.LightOrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.lightorder.OrderTaskDetailActivity;
import com.dorraria.ykcs.business.takingtask.lightorder.TranslationActivity;
import com.dorraria.ykcs.business.takingtask.lightorder.TranslationModel;
import com.dorraria.ykcs.common.dao.entity.TransEditContentBean;
import com.dorraria.ykcs.common.dao.manager.GreenDaoManager;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static com.dorraria.ykcs.StartSupport.laidOutRow;
import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.business.takingtask.Orders.dialogTitle;
import static com.dorraria.ykcs.business.takingtask.Orders.file;
import static com.dorraria.ykcs.business.takingtask.Orders.json;
import static com.dorraria.ykcs.business.takingtask.Orders.signIn;
import static com.dorraria.ykcs.business.takingtask.Orders.task;
import static com.dorraria.ykcs.business.takingtask.Orders.text;
import static com.dorraria.ykcs.business.takingtask.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A light order taken, translated with its draft kept, handed in,
 * and its customer's messages. */
@RunWith(RobolectricTestRunner.class)
public class LightOrdersTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The translation screens this test opened. */
    private final List<ActivityController<TranslationActivity>> translations = new ArrayList<>();

    /** The drafts' database outlives a test (GreenDaoManager holds it): each test starts with none, as a new user. */
    @Before
    public void noDrafts() {
        // Removes every stored draft, for every order.
        GreenDaoManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getTransEditContentBeanDao().deleteAll();
    }

    /** The screens left open are paused, so that their autosave writes no draft into the next test. */
    @After
    public void signOut() {
        // Only screens not yet destroyed are paused; pausing a destroyed one again is skipped.
        for (ActivityController<TranslationActivity> translation : translations) {
            if (!translation.get().isDestroyed()) {
                translation.pause();
            }
        }
        // Clears the signed-in user after each test.
        MeApplication.instance.clearUserInfo();
    }

    private Store store() {
        return server.store();
    }

    /** An open text light order whose source text is a stored file. */
    private JsonObject lightTask(int status) {
        // Uploads the source text first, so the task's attachment points at a file the server can
        // serve.
        String source = file(store(), server.url(), "source.txt", "你好，世界".getBytes());
        // Task l1 with the given status (1 is open, 2 taken), 5 words, price 12, and the uploaded
        // source as its one txt attachment.
        return task(store(), "{'taskId':'l1','source':'tiny','status':" + status + ",'twoClassifId':2,'twoClassifName':'文本',"
                + "'src':'0','srcName':'中文','tar':'0','tarName':'英语','wordNumber':5,'orderPrice':'12','timeCount':30,"
                + "'remarks':'请意译','annexList':[{'url':'" + source + "','name':'source.txt','type':'txt'}]}");
    }

    /**
     * The screens read the task id from the light_task_id extra.
     */
    private static Bundle lightTaskId(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("light_task_id", id);
        return bundle;
    }

    @Test
    public void anOpenLightOrderIsReadAndTaken() {
        signIn(store());
        lightTask(1);
        OrderTaskDetailActivity screen = start(OrderTaskDetailActivity.class, lightTaskId("l1"));
        // Waits until the take button is enabled and the content view exists, which happens only
        // once the task has loaded.
        waitFor(() -> screen.findViewById(R.id.btn_order_state).isEnabled() && screen.findViewById(R.id.tv_trans_content) != null);
        // wordNumber 5 is shown as "字数：5字" and orderPrice 12 as "收入：￥12".
        assertEquals("字数：5字", text(screen, R.id.tv_word_count));
        assertEquals("收入：￥12", text(screen, R.id.tv_money_in));
        assertEquals("中文", text(screen, R.id.tv_from_country));
        // The content is the downloaded source file, which arrives after the task itself.
        waitFor(() -> "你好，世界".equals(text(screen, R.id.tv_trans_content)));

        tap(screen, R.id.btn_order_state);
        waitFor(() -> screen.getString(R.string.order_detail_rob_order_success).equals(dialogTitle()));
        assertEquals(1, store().list(OrdersHandler.LIGHT_ORDERS).size());
        // Taking the task creates one light order record and moves the task from status 1 to 2.
        assertEquals(2, store().list(OrdersHandler.TASKS).get(0).get("status").getAsInt());
    }

    @Test
    public void aLightOrderTakenMeanwhileIsLostAndATakenOneCannotBeGrabbed() {
        signIn(store());
        JsonObject task = lightTask(1);
        OrderTaskDetailActivity screen = start(OrderTaskDetailActivity.class, lightTaskId("l1"));
        waitFor(() -> screen.findViewById(R.id.btn_order_state).isEnabled());
        // The task becomes taken on the server after the screen has loaded it as open, so the take
        // request is refused.
        task.addProperty("status", 2);
        tap(screen, R.id.btn_order_state);
        waitFor(() -> screen.getString(R.string.order_detail_rob_order_fail).equals(dialogTitle()));
        assertEquals("慢了一步，已经被抢啦！去看看其他任务吧",
                Orders.text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.start_pe_dialog_content));

        OrderTaskDetailActivity again = start(OrderTaskDetailActivity.class, lightTaskId("l1"));
        // Opened again, the screen sees status 2 and shows the button as already taken.
        waitFor(() -> "订单已被领取".equals(text(again, R.id.btn_order_state)));
        assertFalse(again.findViewById(R.id.btn_order_state).isEnabled());
    }

    /** My light order l1, taken as the detail screen takes it, as the order screens hand it on. */
    private Bundle takenOrder() {
        // Takes l1 through the app's own service calls, blocking, so the test does not depend on
        // the detail screen.
        lightTask(1);
        HashMap<String, String> take = new HashMap<>();
        take.put("serviceId", "l1");
        take.put("source", "tiny");
        // Status 1 in the take response means the take succeeded.
        assertEquals(1, RetrofitUtils.getInstance().getMeServceRetrofit().tackOrder(take).blockingFirst().data.getStatus());
        HashMap<String, String> params = new HashMap<>();
        params.put("serverId", "l1");
        BaseResponse<LightOrderTaskDetailBean> order = RetrofitUtils.getInstance().getMeServceRetrofit().getLightOrderTaskDetail(params).blockingFirst();
        Bundle bundle = new Bundle();
        // The translation screen reads the order's detail from this parcelable extra.
        bundle.putParcelable("light_order_data_detail", order.data);
        return bundle;
    }

    /** The draft of l1 kept in the local database ("" while there is none). */
    private static String draft(android.content.Context context) {
        // Returns the first draft stored for order l1 that has content, or "" when there is none.
        for (TransEditContentBean draft : GreenDaoManager.getInstance(context).getDaoSession().getTransEditContentBeanDao().loadAll()) {
            if ("l1".equals(draft.getOrderId()) && draft.getContent() != null) {
                return draft.getContent();
            }
        }
        return "";
    }

    private ActivityController<TranslationActivity> translation(Bundle bundle) {
        ActivityController<TranslationActivity> translation = StartSupport.controller(TranslationActivity.class, bundle);
        // Recorded so that @After can pause the screen if the test leaves it open.
        translations.add(translation);
        return translation;
    }

    @Test
    public void aDraftIsKeptWhenTheScreenClosesAndTheTranslationIsHandedIn() {
        signIn(store());
        Bundle order = takenOrder();
        ActivityController<TranslationActivity> first = translation(order);
        TranslationActivity screen = first.get();
        waitFor(() -> "你好，世界".equals(text(screen, R.id.tv_translate_content_text)));
        ((EditText) screen.findViewById(R.id.et_translate_result)).setText("Hello, world");
        // Closing the screen is what saves the draft; the text is never submitted.
        first.pause().stop().destroy();
        // The save may finish after destroy, so the database is polled.
        waitFor(() -> draft(screen).equals("Hello, world"));

        // opened again, the screen shows the draft
        TranslationActivity reopened = translation(order).get();
        // The reopened screen fills the result box from the stored draft.
        waitFor(() -> "Hello, world".equals(text(reopened, R.id.et_translate_result)));

        tap(reopened, R.id.right_container);
        // Handing in needs the confirm dialog's right-hand button.
        ShadowDialog.getLatestDialog().findViewById(R.id.start_pe_dialog_right).performClick();
        waitFor(reopened::isFinishing);
        JsonObject handedIn = store().list(OrdersHandler.LIGHT_ORDERS).get(0);
        // tinyStatus 3 marks the order as handed in.
        assertEquals(3, handedIn.get("tinyStatus").getAsInt());
        String url = handedIn.getAsJsonArray("annexList").get(0).getAsJsonObject().get("tarText").getAsString();
        // The key is whatever follows the files path in the uploaded translation's address.
        String key = url.substring(url.indexOf(UploadHandler.FILES_PATH) + UploadHandler.FILES_PATH.length());
        assertEquals("Hello, world", Orders.text(UploadHandler.file(store(), key)));
    }

    @Test
    public void aTranslationRefusedByTheServerIsHandedInAgain() {
        signIn(store());
        TranslationActivity screen = translation(takenOrder()).get();
        waitFor(() -> "你好，世界".equals(text(screen, R.id.tv_translate_content_text)));
        ((EditText) screen.findViewById(R.id.et_translate_result)).setText("Hello, world");
        JsonObject order = store().list(OrdersHandler.LIGHT_ORDERS).get(0);
        // tinyStatus 4 makes the server refuse the hand-in; the screen shows the server's message
        // as a toast.
        order.addProperty("tinyStatus", 4);
        tap(screen, R.id.right_container);
        ShadowDialog.getLatestDialog().findViewById(R.id.start_pe_dialog_right).performClick();
        waitFor(() -> "the order is not being translated".equals(ShadowToast.getTextOfLatestToast()));

        // With the order back at status 2, the same hand-in is accepted.
        order.addProperty("tinyStatus", 2);
        Dialog refused = ShadowDialog.getLatestDialog();
        tap(screen, R.id.right_container);
        // The second tap must open a new confirm dialog rather than reuse the refused one.
        assertNotSame(refused, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.start_pe_dialog_right).performClick();
        waitFor(screen::isFinishing);
        // The address is read from the same stored order object, which the accepted hand-in
        // updated.
        String url = order.getAsJsonArray("annexList").get(0).getAsJsonObject().get("tarText").getAsString();
        String key = url.substring(url.indexOf(UploadHandler.FILES_PATH) + UploadHandler.FILES_PATH.length());
        assertEquals("Hello, world", Orders.text(UploadHandler.file(store(), key)));
    }

    /** The autosave and the closing save may run at once: they leave one draft, which the screen can read. */
    @Test
    public void twoSavesAtOnceKeepOneDraft() throws Exception {
        signIn(store());
        TranslationModel model = new TranslationModel(RuntimeEnvironment.getApplication());
        ExecutorService threads = Executors.newFixedThreadPool(2);
        // A hundred rounds, each with a new order id, make an overlap of the two saves likely.
        for (int i = 0; i < 100; i++) {
            String order = "race" + i;
            // Both threads wait at the barrier, so their saves start at nearly the same moment.
            CyclicBarrier together = new CyclicBarrier(2);
            Callable<Void> save = () -> {
                together.await();
                model.saveEditContentToDb(order, "Hello");
                return null;
            };
            for (Future<Void> saved : threads.invokeAll(Arrays.asList(save, save))) {
                // get() rethrows any exception thrown in a save, which fails the test.
                saved.get();
            }
            // After both saves, reading the order must give one draft with the saved text.
            assertEquals("Hello", model.queryEditContent(order).getContent());
        }
        threads.shutdown();
    }

    @Test
    public void anEmptyTranslationIsNotHandedIn() {
        signIn(store());
        TranslationActivity screen = translation(takenOrder()).get();
        waitFor(() -> "你好，世界".equals(text(screen, R.id.tv_translate_content_text)));
        tap(screen, R.id.right_container);
        // An empty result is refused before any request, so the order stays at tinyStatus 2.
        assertEquals("翻译内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store().list(OrdersHandler.LIGHT_ORDERS).get(0).get("tinyStatus").getAsInt());
    }

    @Test
    public void theCustomerIsWrittenToFromTheTranslation() {
        signIn(store());
        Bundle order = takenOrder();
        // A customer message (direction 1) from a minute ago, already in the store before the chat
        // opens.
        store().list(OrdersHandler.LIGHT_MESSAGES).add(json("{'serverId':'l1','msgId':'m1','type':'2','content':'请尽快',"
                + "'direction':'1','createTime':" + (System.currentTimeMillis() - 60_000) + "}"));
        TranslationActivity translation = translation(order).get();
        tap(translation, R.id.btn_translate_chat);
        LightImActivity chat = next(translation, LightImActivity.class);
        RecyclerView messages = chat.findViewById(R.id.im_vrv_im_content);
        // At least two items: the list holds more than the one stored message.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() >= 2);

        ((EditText) chat.findViewById(R.id.im_et_bottom_send_text)).setText("好的");
        tap(chat, R.id.im_bt_bottom_send);
        // Sending adds one record to the server's message list.
        waitFor(() -> store().list(OrdersHandler.LIGHT_MESSAGES).size() == 2);
        JsonObject sent = store().list(OrdersHandler.LIGHT_MESSAGES).get(1);
        assertEquals("好的", sent.get("content").getAsString());
        // Messages sent from the app are stored with direction "2".
        assertEquals("2", sent.get("direction").getAsString());
        assertNotNull(chat);
        // The sent message joins the list, so it has grown by at least one item.
        assertTrue(messages.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void aPictureShownBeforeTheTimeLineIsAddedAboveTheChatStillOpens() {
        signIn(store());
        long t = System.currentTimeMillis() - 60_000;
        // A one-byte picture file uploaded to the store, used as a picture message.
        String picture = file(store(), server.url(), "p.png", new byte[]{1});
        for (int i = 0; i < 10; i++) {
            // Nine text messages (type 2) and then one picture (type 1), with createTime t + i, so
            // the picture is the newest.
            String content = i < 9 ? "'type':'2','content':'第" + i + "句'" : "'type':'1','content':'" + picture + "'";
            store().list(OrdersHandler.LIGHT_MESSAGES).add(json("{'serverId':'l1','msgId':'m" + i + "'," + content + ",'direction':'1','createTime':" + (t + i) + "}"));
        }
        LightImActivity chat = start(LightImActivity.class, lightTaskId("l1"));
        RecyclerView messages = chat.findViewById(R.id.im_vrv_im_content);
        // Ten messages fill the page, and no time line is added above it.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 10);
        // Lays out row 0 before the refresh adds an item above it.
        laidOutRow(messages, 0);

        // a full page has no time line above it: pulling for older messages finds none and puts one there
        ((SmartRefreshLayout) chat.findViewById(R.id.im_srv_im_content)).autoRefresh();
        // The refresh finds no older messages and adds a time line at the top, so the count rises
        // from 10 to 11.
        waitFor(() -> messages.getAdapter().getItemCount() == 11);
        // The picture moves from index 9 to index 10 after the time line is added; its picture
        // view must still open the gallery.
        tap(laidOutRow(messages, 10).findViewById(R.id.im_left_rl_picture));
        assertNotNull(next(chat, GalleryActivity.class));
    }
}
