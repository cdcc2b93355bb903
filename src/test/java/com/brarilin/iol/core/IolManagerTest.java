/*
 * Tests IolManager end to end against the backend from StandInServerRule and the XmppStandIn XMPP
 * server, with a second Smack connection logged in as guest playing the customer. Before each test
 * the IM core is reset with the accounts lin and guest; after it, order taking and the IM session
 * end and the customer disconnects. The helpers chain in a fixed order: online logs in and waits
 * until the server sees lin online, offer puts an order into the backend's order list, rob
 * confirms the order on offer, and customerSays sends a message to lin. Every callback appends a
 * short string to events, which the tests poll with waitFor and read by index or by content.
 */
package com.brarilin.iol.core;

import android.os.Looper;

import com.brarilin.im.inter.OnSendPersenceListener;
import com.brarilin.iol.ImTestSupport;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.constant.OrderType;
import com.brarilin.iol.http.OkHttpUtils;
import com.brarilin.iol.http.inter.OKFileCallBack;
import com.brarilin.iol.inter.OnHangupListener;
import com.brarilin.iol.inter.OnOrderTakingListener;
import com.brarilin.iol.inter.OnRobOrderListener;
import com.brarilin.iol.inter.OnSendFileMessageListener;
import com.brarilin.iol.inter.OnSendTextMessageListener;
import com.brarilin.iol.inter.OnSetOrderTagsListener;
import com.dorraria.ykcs.stub.server.IolHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.UploadHandler;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The IOL core against the backend and XMPP stand-ins, a second Smack connection playing the customer: login,
 * going online for orders, an order offer, robbing it, a text message and order tags.
 */
@RunWith(RobolectricTestRunner.class)
public class IolManagerTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Copy-on-write so that the polls in waitFor can read it while callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private XmppStandIn xmpp;
    private IolManager iol;
    /**
     * Created on first use by customerOnline and disconnected after each test; it stays null if a
     * test never needs it.
     */
    private XMPPTCPConnection customer;

    @Before
    public void accounts() {
        xmpp = ImTestSupport.freshImWith("lin", "guest");
        iol = IolManager.getInstance();
    }

    @After
    public void logout() {
        ImTestSupport.endIm();
        if (customer != null) {
            customer.disconnect();
        }
    }

    private void login(String user) {
        ImTestSupport.login(user, events);
    }

    private void online() {
        login("lin");
        iol.startOrderTaking(new OnSendPersenceListener() {
            @Override
            public void onSuccess() {
                events.add("online");
            }

            @Override
            public void onFail(Exception e, String errorContent) {
                events.add("offline " + errorContent);
            }
        });
        // Waits for both the callback and the server's stored presence of lin, so later steps
        // start only once the server sees lin online.
        waitFor(() -> events.contains("online") && "online".equals(xmpp.presenceStatus("lin")));
    }

    private void customerOnline() throws Exception {
        // Reused within a test, so only one customer connection and one incoming listener exist;
        // each message it receives is recorded as "customer got SUBJECT:BODY".
        if (customer == null) {
            customer = ImTestSupport.client("guest", "web");
            ChatManager.getInstanceFor(customer).addIncomingListener((from, message, chat) ->
                    events.add("customer got " + message.getSubject() + ":" + message.getBody()));
        }
    }

    private void customerSays(String subject, String body, String thread) throws Exception {
        customerOnline();
        Message message = new Message();
        message.setSubject(subject);
        message.setBody(body);
        // The tests set the thread to the order's flow id, which ties the message to that order.
        message.setThread(thread);
        ChatManager.getInstanceFor(customer).chatWith(JidCreate.entityBareFrom("lin@" + XmppStandIn.DOMAIN)).send(message);
    }

    private JsonObject offer(String flowId) {
        JsonObject order = new JsonObject();
        order.addProperty("flowId", flowId);
        order.addProperty("callerId", "guest");
        order.addProperty("conversationMode", "TextChat");
        order.addProperty("version", "1.0.0");
        // The order goes straight into the backend store's order list, and the same JsonObject is
        // returned so a test can read fields the backend writes into it later, such as receivedBy,
        // scope and status.
        server.store().list(IolHandler.ORDERS).add(order);
        return order;
    }

    private void rob() {
        iol.confirmOrder(RuntimeEnvironment.getApplication(), new OnRobOrderListener() {
            @Override
            public void onSuccess(RobOrderBean robOrderBean) {
                events.add("robbed " + robOrderBean.getFlowId());
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
                events.add("rob failed " + errorContent);
            }
        });
    }

    @Test
    public void loginGetsTheImConfigAndLogsInToTheImServer() {
        login("lin");
        assertEquals("login lin", events.get(0));
        assertTrue(xmpp.isConnected("lin"));
        // A second login on a session that is already signed in must still report success, as
        // events[1].
        login("lin");
        assertEquals("a second login finds the session signed in", "login lin", events.get(1));
    }

    @Test
    public void anImLoginTheImServerRejectsFails() {
        // Adding lin again with another password makes the IM server reject lin's usual password,
        // and the login must report that as a failure.
        xmpp.addAccount("lin", "another password");
        login("lin");
        assertTrue(events.get(0), events.get(0).startsWith("fail "));
    }

    @Test
    public void loginWithAnUnknownImAccountFails() {
        login("nobody");
        assertTrue(events.get(0), events.get(0).startsWith("fail ") && events.get(0).contains("10001"));
    }

    @Test
    public void goingOnlinePollsForBoxOrdersAndOfflineStops() {
        // With linkType phoneLine the order counts as a box order: onAddOrder receives a null
        // array, which the listener records as "a box order waits".
        offer("box-1").addProperty("linkType", "phoneLine");
        iol.setOnOrderTakingListener(new OnOrderTakingListener() {
            @Override
            public void onAddOrder(String[] orderMessage) {
                events.add(orderMessage == null ? "a box order waits" : "offer");
            }

            @Override
            public void onRemoveOrder(String flowId) {
            }
        });
        // The listener is set before going online, so an order polled straight after going online
        // is not missed.
        online();
        waitFor(() -> events.contains("a box order waits"));
        iol.stopOrderTaking(new OnSendPersenceListener() {
            @Override
            public void onSuccess() {
                events.add("stopped");
            }

            @Override
            public void onFail(Exception e, String errorContent) {
            }
        });
        // Stopping must both call back and leave lin's presence on the server as offline.
        waitFor(() -> events.contains("stopped") && "offline".equals(xmpp.presenceStatus("lin")));
    }

    @Test
    public void anOfferedOrderIsShownAndRobbedOnce() throws Exception {
        online();
        // Here the listener is set after going online, but the order is only added afterwards, so
        // nothing can be offered before the listener exists.
        iol.setOnOrderTakingListener(new OnOrderTakingListener() {
            @Override
            public void onAddOrder(String[] orderMessage) {
                events.add("offer " + orderMessage[0]);
            }

            @Override
            public void onRemoveOrder(String flowId) {
                events.add("gone " + flowId);
            }
        });
        JsonObject order = offer("flow-1");
        // The customer's Tips message carries the offer: a prefix, then a JSON array whose first
        // element, flow-1, arrives as orderMessage[0].
        customerSays("TipsMessage", "secondOrderMsg:[\"flow-1\",\"zh\",\"en\"]", "flow-1");
        waitFor(() -> events.contains("offer flow-1"));
        rob();
        waitFor(() -> events.contains("robbed flow-1"));
        // The backend records the robbing account on the stored order.
        assertEquals("lin", order.get("receivedBy").getAsString());

        // A stopOrderMsg for the flow withdraws the offer, reported through onRemoveOrder.
        customerSays("TipsMessage", "stopOrderMsg:flow-1", "flow-1");
        waitFor(() -> events.contains("gone flow-1"));
        rob();
        // After the offer is withdrawn, a second rob must fail instead of taking the order again.
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("rob failed")));
    }

    @Test
    public void aTextMessageReachesTheCustomerAndTagsAreStored() throws Exception {
        online();
        JsonObject order = offer("flow-2");
        // No customer message comes before this rob; the order in the backend list is robbed on
        // its own.
        rob();
        waitFor(() -> events.contains("robbed flow-2"));
        // The customer connection and its listener must exist before the send, or the text would
        // arrive with nothing to record it.
        customerOnline();
        iol.sendTextMessage("m1", "guest", "你好", new OnSendTextMessageListener() {
            @Override
            public void onSuccess(Message message) {
                events.add("sent " + message.getStanzaId());
            }

            @Override
            public void onFail(Exception e, String errorContent) {
                events.add("not sent " + errorContent);
            }
        });
        // The customer sees subject Text and body 你好, and the success callback reports the stanza
        // id m1 that was given to sendTextMessage.
        waitFor(() -> events.contains("customer got Text:你好"));
        waitFor(() -> events.contains("sent m1"));

        iol.setOrderTags("2", "travel", "flow-2", new OnSetOrderTagsListener() {
            @Override
            public void onSuccess() {
                events.add("tagged");
            }

            @Override
            public void onFail() {
                events.add("not tagged");
            }
        });
        waitFor(() -> events.contains("tagged"));
        // The first argument of setOrderTags ends up in the stored order's scope field.
        assertEquals("2", order.get("scope").getAsString());
    }

    @Test
    public void anImageIsUploadedThenItsLinkSentToTheCustomer() throws Exception {
        online();
        offer("flow-3");
        rob();
        waitFor(() -> events.contains("robbed flow-3"));
        customerOnline();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // Four known bytes let the test compare the uploaded content byte for byte.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        iol.sendImageMessage("p1", "guest", picture.getPath(), new OnSendFileMessageListener() {
            @Override
            public void onSuccess(Message message) {
                events.add("image sent");
            }

            @Override
            public void onFail(Exception e, String errorContent) {
                events.add("image failed " + errorContent);
            }

            @Override
            public void onUpdateProgress(int progress) {
            }
        });
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("customer got Image:")));
        String link = events.stream().filter(e -> e.startsWith("customer got Image:")).findFirst().get().substring("customer got Image:".length());
        // The key is whatever follows the last slash of the link, e.g. x.jpg for a link ending in
        // /x.jpg.
        String key = link.substring(link.lastIndexOf('/') + 1);
        // The link must point into the upload handler's file path on the test server and keep the
        // .jpg extension.
        assertTrue(link, link.startsWith(server.url() + UploadHandler.FILES_PATH) && key.endsWith(".jpg"));
        assertTrue(java.util.Arrays.equals(new byte[]{1, 2, 3, 4}, UploadHandler.file(server.store(), key)));
    }

    @Test
    public void aPaymentWhoseTranslationIsAlreadyALinkIsSentOffTheMainThread() throws Exception {
        online();
        offer("flow-5");
        rob();
        waitFor(() -> events.contains("robbed flow-5"));
        customerOnline();
        ImTestSupport.appChats().addOutgoingListener((to, message, chat) ->
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "sent on the main thread" : "sent in the background"));
        // translateContent is already an http link, so the message the customer gets must contain
        // that same link.
        iol.sendFilePaymentMessage("f1", "guest", "{\"translateContent\":\"http://files/a.mp3\"}", new OnSendFileMessageListener() {
            @Override
            public void onSuccess(Message message) {
                events.add("payment sent");
            }

            @Override
            public void onFail(Exception e, String errorContent) {
                events.add("payment failed " + errorContent);
            }

            @Override
            public void onUpdateProgress(int progress) {
            }
        });
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("customer got PaymentMassage:") && e.contains("http://files/a.mp3")));
        // Exactly one outgoing send must be recorded, and it must have run off the main thread.
        assertEquals("[sent in the background]", events.stream().filter(e -> e.startsWith("sent ")).collect(Collectors.toList()).toString());
    }

    @Test
    public void aVoiceOrderWhoseCallEngineCannotStartIsStillHungUpAndFinished() throws Exception {
        online();
        customerOnline();
        JsonObject order = offer("flow-4");
        // Changing the stored order's mode to VoiceChat before the rob makes the robbed order a
        // voice order.
        order.addProperty("conversationMode", "VoiceChat");
        rob();
        waitFor(() -> events.contains("robbed flow-4"));
        assertEquals(OrderType.Voice, iol.getOrderType());
        iol.hangupTelephone(true, new OnHangupListener() {
            @Override
            public void onSuccess() {
                events.add("hung up");
            }

            @Override
            public void onFail() {
                events.add("hang-up failed");
            }
        });
        // Hanging up must call back and must also reach the customer as a Tips message with the
        // body IHungUpTheCall.
        waitFor(() -> events.contains("hung up") && events.contains("customer got TipsMessage:IHungUpTheCall"));
        // The backend marks the stored order Finish after the hang-up.
        assertEquals("Finish", order.get("status").getAsString());
    }

    @Test
    public void aDownloadByGetSendsItsParametersInTheQuery() throws Exception {
        File answer = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview.json");
        // A GET download from the backend's filePreview path with the single parameter fileUrl;
        // the answer body is written to the file answer.
        OkHttpUtils.getOkHttp().fileDownGet(server.url() + "me/config/filePreview", Collections.singletonMap("fileUrl", "http://files/a.pdf"), answer.getPath(), new OKFileCallBack() {
            @Override
            public void success() {
                events.add("saved");
            }

            @Override
            public void fail() {
                events.add("not saved");
            }

            @Override
            public void progress(int progress) {
            }
        });
        waitFor(() -> !events.isEmpty());
        // Exactly one callback must have run, and it must be success.
        assertEquals("[saved]", events.toString());
        String saved = new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("\"result\":1"));
    }
}
