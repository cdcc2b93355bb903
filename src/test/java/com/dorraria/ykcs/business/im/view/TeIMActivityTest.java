/*
 * Exercises the chat screen for a robbed order, usually with a customer XMPP client on the other
 * end. robbedOrder seeds the order into the server store and keeps it in a field, so a test can
 * watch its status. textChatWithCustomer signs in, logs the translator in, connects the customer
 * and opens the screen, and the customer's listener writes every message it receives into events.
 * Teardown destroys the screen first, then ends IM, then disconnects the customer. The tests cover
 * sensitive-word marking, picture upload, limits on voice recording, hang-up timing in a voice
 * call, reuse of tag-adapter rows, a message arriving after the screen is closed, and typing
 * state.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilin.iol.ImTestSupport;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.bean.UserInfoBean;
import com.brarilin.iol.core.IolManager;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.account.Screens;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.business.im.bean.TagBean;
import com.dorraria.ykcs.business.im.view.adapter.OrderTagAdapter;
import com.dorraria.ykcs.stub.server.IolHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.dorraria.ykcs.stub.server.XmppStandIn;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Serving a robbed TE order in the chat screen, a picture sent through the storage, its
 * voice message rule and call. */
@RunWith(RobolectricTestRunner.class)
public class TeIMActivityTest {

    /**
     * Gives each test its own server and store.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Shared by the translator's login and the customer's listener, so a single wait can match
     * events from either side.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Null in tests that never connect a customer; teardown checks for that.
     */
    private XMPPTCPConnection customer;

    @Before
    public void accounts() {
        // Creates the translator and customer accounts afresh for each test.
        ImTestSupport.freshImWith("lin", "guest");
    }

    /**
     * Held so teardown can close the screen; a test that closes the screen itself sets this to
     * null.
     */
    private ActivityController<TeIMActivity> screen;

    /** The chat screen as the order-taking screen opens it; closed after the test, as leaving it does. */
    private TeIMActivity open(Bundle bundle) {
        screen = StartSupport.controller(TeIMActivity.class, bundle);
        return screen.get();
    }

    @After
    public void customerLeaves() {
        // The screen is destroyed before IM ends, the same order in which leaving the screen
        // happens.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        ImTestSupport.endIm();
        if (customer != null) {
            customer.disconnect();
        }
    }

    /**
     * The most recently seeded order; tests read its status as the server updates it.
     */
    private JsonObject order;

    /**
     * "conversationMode" is "TextChat" or "VoiceChat" in these tests, and "flowId" "flow-9" is the
     * thread that the customer's messages carry.
     */
    private RobOrderBean robbedOrder(String conversationMode) {
        order = new JsonObject();
        order.addProperty("flowId", "flow-9");
        order.addProperty("callerId", "guest");
        order.addProperty("conversationMode", conversationMode);
        order.addProperty("version", "1.0.0");
        order.addProperty("canVoiceSend", 1);
        order.addProperty("serviceType", "All_Translator_Match_P10F");
        order.addProperty("sourceLanguageId", "1");
        order.addProperty("targetLanguageId", "2");
        order.addProperty("extraParams", "{\"callerName\":\"Guest\"}");
        // The same object stays referenced here, so the test sees any change the server writes
        // into it.
        server.store().list(IolHandler.ORDERS).add(order);
        // as the order-taking screen does before robbing: the card the customer is sent
        IolManager.getInstance().setUserInfoBean(new UserInfoBean("Lin", "", "", "lin"));
        return ImTestSupport.robbedOrder();
    }

    /** Signed in, the customer connected and heard ("customer got subject:body"), a robbed text order's chat open. */
    private TeIMActivity textChatWithCustomer() throws Exception {
        signIn(server.store());
        ImTestSupport.login("lin", events);
        customer = ImTestSupport.client("guest", "web");
        ChatManager.getInstanceFor(customer).addIncomingListener((from, message, chat) ->
                events.add("customer got " + message.getSubject() + ":" + message.getBody()));
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", robbedOrder("TextChat"));
        return open(bundle);
    }

    @Test
    public void aTypedReplyIsShownWithItsSensitiveWordMarkedAndReachesTheCustomer() throws Exception {
        // The word is seeded before the screen opens, so it is already stored when the chat
        // starts.
        JsonObject word = new JsonObject();
        word.addProperty("word", "微信");
        word.addProperty("level", 1);
        server.store().list(IolHandler.SENSITIVE_WORDS).add(word);
        TeIMActivity chat = textChatWithCustomer();

        ((EditText) chat.findViewById(R.id.im_et_bottom_send_text)).setText("您好，请别加微信");
        chat.findViewById(R.id.im_bt_bottom_send).performClick();

        // The customer receives the text unchanged; marking happens only on screen.
        waitFor(() -> events.contains("customer got Text:您好，请别加微信"));
        RecyclerView list = chat.findViewById(R.id.im_vrv_im_content);
        // Measures and lays out on every poll, because the row is redrawn once marking is applied;
        // the poll passes at exactly one coloured span.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            CharSequence text = ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.im_tv_right_text_content)).getText();
            return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length == 1;
        });
        TextView last = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.im_tv_right_text_content);
        Spanned shown = (Spanned) last.getText();
        ForegroundColorSpan marked = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals("您好，请别加微信", shown.toString());
        // The span covers the word alone, not the whole message.
        assertEquals("微信", shown.subSequence(shown.getSpanStart(marked), shown.getSpanEnd(marked)).toString());
    }

    @Test
    public void aSensitiveWordWithAPlusSignIsMarkedAsWritten() throws Exception {
        JsonObject word = new JsonObject();
        word.addProperty("word", "+86");
        word.addProperty("level", 1);
        server.store().list(IolHandler.SENSITIVE_WORDS).add(word);
        TeIMActivity chat = textChatWithCustomer();

        ((EditText) chat.findViewById(R.id.im_et_bottom_send_text)).setText("请拨+86 10 8888 0000");
        chat.findViewById(R.id.im_bt_bottom_send).performClick();

        RecyclerView list = chat.findViewById(R.id.im_vrv_im_content);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            CharSequence text = ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.im_tv_right_text_content)).getText();
            return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length == 1;
        });
        Spanned shown = (Spanned) ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.im_tv_right_text_content)).getText();
        ForegroundColorSpan marked = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals("请拨+86 10 8888 0000", shown.toString());
        // The span covers exactly "+86", so the plus sign is matched as a literal character.
        assertEquals("+86", shown.subSequence(shown.getSpanStart(marked), shown.getSpanEnd(marked)).toString());
    }

    @Test
    public void aPickedPictureIsUploadedAndItsAddressReachesTheCustomer() throws Exception {
        TeIMActivity chat = textChatWithCustomer();

        // Hands the screen a picture path as if it had been picked, with the source string as it
        // stands.
        chat.selectPictureFilePath(Screens.picture().getPath(), "Ablum");

        // The expected message starts with the Image subject and the server's file address;
        // whatever follows is the stored file's key.
        String sent = "customer got Image:" + server.url() + UploadHandler.FILES_PATH;
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith(sent)));
        String key = events.stream().filter(e -> e.startsWith(sent)).findFirst().get().substring(sent.length());
        // The uploaded file must be in the store and not empty.
        assertTrue(UploadHandler.file(server.store(), key).length > 0);
    }

    @Test
    public void aVoiceHeldUnderASecondIsNotSent() {
        // No customer is connected here; recording is checked on the translator side only.
        signIn(server.store());
        ImTestSupport.login("lin", events);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", robbedOrder("TextChat"));
        TeIMActivity chat = open(bundle);
        int rows = ((RecyclerView) chat.findViewById(R.id.im_vrv_im_content)).getAdapter().getItemCount();
        // Switches the bottom bar from text to voice, which shows the hold-to-record view.
        chat.findViewById(R.id.im_iv_bottom_voice_or_text_change).performClick();
        View record = chat.findViewById(R.id.im_recordv_bottom_send_voice);
        assertEquals(View.VISIBLE, record.getVisibility());

        // Touch down, then up 100 ms later, which is under a second.
        long down = SystemClock.uptimeMillis();
        record.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets a second of posted work run so the toast and any send would happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The recording is rejected with the too-short toast, and no row is added.
        assertEquals(chat.getString(R.string.im_recording_time_short), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, ((RecyclerView) chat.findViewById(R.id.im_vrv_im_content)).getAdapter().getItemCount());
    }

    @Test
    public void anOlderVoiceMessageAtTheTopStopsPlayingWhenRecordingStarts() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        signIn(server.store());
        ImTestSupport.login("lin", events);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", robbedOrder("TextChat"));
        TeIMActivity chat = open(bundle);
        RecyclerView list = chat.findViewById(R.id.im_vrv_im_content);
        IMMessage voice = new IMMessage();
        // A voice row with only a type and content, added straight to the list, so it sits at
        // index 0.
        voice.setMessageType(6);
        voice.setMessageContent("{\"localvoiceUrl\":\"" + File.createTempFile("voice", ".mp3").getPath() + "\",\"voiceTime\":3}");
        chat.addImMessages(new ArrayList<>(Arrays.asList(voice)));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.im_left_rl_voice).performClick();
        assertTrue(MediaPlayUtils.getInstance().isPlaying());

        // Calls the recording start directly; starting a recording stops the voice that is
        // playing.
        chat.startRecordVoice();
        assertFalse(MediaPlayUtils.getInstance().isPlaying());
    }

    @Test
    public void aVoiceHoldTheScreenTakesOverStopsRecordingAndSendsNothing() {
        signIn(server.store());
        ImTestSupport.login("lin", events);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rob_order_data", robbedOrder("TextChat"));
        TeIMActivity chat = open(bundle);
        int rows = ((RecyclerView) chat.findViewById(R.id.im_vrv_im_content)).getAdapter().getItemCount();
        chat.findViewById(R.id.im_iv_bottom_voice_or_text_change).performClick();
        TextView record = chat.findViewById(R.id.im_recordv_bottom_send_voice);

        long down = SystemClock.uptimeMillis();
        record.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A cancel after 1500 ms, which is longer than a second, so only the cancel keeps the
        // voice from being sent.
        record.onTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After the cancel the button label is reset, the recorder is idle, the recording tip is
        // hidden and the row count is unchanged.
        assertEquals(chat.getString(R.string.press_speak), record.getText().toString());
        assertFalse(com.brarilin.framework.utils.Mp3RecorderUtil.getInstance().isRecording());
        assertEquals(View.GONE, chat.findViewById(R.id.im_rl_recording_tips).getVisibility());
        assertEquals(rows, ((RecyclerView) chat.findViewById(R.id.im_vrv_im_content)).getAdapter().getItemCount());
    }

    @Test
    public void aStartedVoiceCallIsHungUpFromTheCallScreenOnceAMinuteHasPassed() throws Exception {
        signIn(server.store());
        ImTestSupport.login("lin", events);
        customer = ImTestSupport.client("guest", "web");
        // This listener records the body only, with no subject.
        ChatManager.getInstanceFor(customer).addIncomingListener((from, message, chat) -> events.add("customer got " + message.getBody()));
        Bundle bundle = new Bundle();
        RobOrderBean robbed = robbedOrder("VoiceChat");
        bundle.putSerializable("rob_order_data", robbed);
        TeIMActivity chat = open(bundle);
        // Hang-up is disabled until the call has started.
        assertFalse(chat.findViewById(R.id.im_bt_top_stop_telephone).isEnabled());

        // The customer starts the order with a tip on thread "flow-9".
        Message start = new Message();
        start.setSubject("TipsMessage");
        start.setThread("flow-9");
        start.setBody("UserStartTheOrder");
        ChatManager.getInstanceFor(customer).chatWith(JidCreate.entityBareFrom("lin@" + XmppStandIn.DOMAIN)).send(start);
        // The screen answers by sending the translator's info, which marks the start as received.
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("customer got TransnerInfoJsonStr:")));
        // the call starts a second later; it can be hung up only after a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(chat.findViewById(R.id.im_bt_top_stop_telephone).isEnabled());
        // At 62 seconds in total, past the one-minute mark, hang-up becomes enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(chat.findViewById(R.id.im_bt_top_stop_telephone).isEnabled());

        // Opens the call dialog, ticks silence, hangs up and then confirms in the follow-up
        // dialog.
        chat.findViewById(R.id.im_rl_call_telephone).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        ((CheckBox) call.findViewById(R.id.im_telephone_ch_silense)).performClick();
        call.findViewById(R.id.im_telephone_bt_hangup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.start_pe_dialog_right).performClick();

        // Both the customer's hang-up notice and the "Finish" status are required.
        waitFor(() -> events.contains("customer got IHungUpTheCall") && "Finish".equals(order.get("status").getAsString()));
    }

    @Test
    public void aTagRowReusedForAnotherTagShowsThatTagsOwnCheck() {
        // The adapter is built directly on the application context; no screen is involved.
        OrderTagAdapter tags = new OrderTagAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(new TagBean("态度好"), new TagBean("专业"))));
        View row = tags.getView(0, null, null);
        // Ticks tag 0, then rebinds the same view to tag 1, which must show tag 1's own unticked
        // state.
        row.findViewById(R.id.order_tag_cb_checked).performClick();
        assertFalse(((CheckBox) tags.getView(1, row, null).findViewById(R.id.order_tag_cb_checked)).isChecked());
    }

    @Test
    public void theOtherRowBoundToAnotherRowsViewShowsWhatWasWrittenInIt() {
        OrderTagAdapter tags = new OrderTagAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(new TagBean("态度好"), new TagBean("其它"))));
        View first = tags.getView(0, null, null);
        ((EditText) tags.getView(1, null, null).findViewById(R.id.order_tag_et_else_content)).setText("太慢");
        // Binding that row into the view made for row 0 must show the text typed earlier.
        assertEquals("太慢", ((EditText) tags.getView(1, first, null).findViewById(R.id.order_tag_et_else_content)).getText().toString());
    }

    @Test
    public void aSystemMessageAfterTheChatIsClosedReachesNoClosedScreen() throws Exception {
        textChatWithCustomer();
        // Closes the screen and clears the field so teardown does not destroy it a second time.
        screen.pause().stop().destroy();
        screen = null;
        // Listens on the app's own chat manager to learn when the message has arrived.
        ImTestSupport.appChats().addIncomingListener((from, message, chat) ->
                events.add("translator got " + message.getBody()));

        Message system = new Message();
        system.setSubject("TipsMessage");
        system.setThread("flow-9");
        system.setBody("SystemMessage:the customer is back");
        ChatManager.getInstanceFor(customer).chatWith(JidCreate.entityBareFrom("lin@" + XmppStandIn.DOMAIN)).send(system);

        waitFor(() -> events.contains("translator got SystemMessage:the customer is back"));
        // Runs the main looper after arrival; the test passes if no posted work fails with the
        // screen gone.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCustomerTypingIsShownInTheTitle() throws Exception {
        TeIMActivity chat = textChatWithCustomer();

        Message typing = new Message();
        // A "ChatState" message on the order's thread carrying the composing state.
        typing.setSubject("ChatState");
        typing.setThread("flow-9");
        typing.addExtension(new ChatStateExtension(ChatState.composing));
        ChatManager.getInstanceFor(customer).chatWith(JidCreate.entityBareFrom("lin@" + XmppStandIn.DOMAIN)).send(typing);

        TextView title = chat.findViewById(R.id.im_tv_top_nick_name);
        // The title switches to the typing text.
        waitFor(() -> chat.getString(R.string.im_inputting).equals(title.getText().toString()));
    }
}
