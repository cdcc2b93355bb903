/*
 * Exercises the app's XMPP connection against the backend from StandInServerRule and the
 * XmppStandIn XMPP server. Each test starts from a fresh IM core holding the single account lin
 * and signs out in end, and each login records "login USER" in events, in order. The tests check
 * that a connected session binds ImConnectionServices and that signing out returns while a
 * reconnection holds the connection's lock. They also check that signing out during a pending
 * Smack reconnection leaves no session, after which the next account connects and gets its held
 * message, and that a second login on the same account opens OfflineActivity.
 */
package com.brarilin.im.core;

import android.content.Intent;

import com.brarilin.iol.ImTestSupport;
import com.dorraria.ykcs.business.account.view.OfflineActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.XmppStandIn;

import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingManager;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The XMPP connection: kept alive by ImConnectionServices, ended by a login elsewhere or by
 * signing out while it signs in again or while its reconnection is pending, after which the next account
 * signs in with its own connection and fetches its held messages on it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Copy-on-write so that the test thread can read it while login callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private XmppStandIn xmpp;

    @Before
    public void accounts() {
        // Resets the IM singletons and the XMPP accounts before every test, because static state
        // survives between tests in the same sandbox.
        xmpp = ImTestSupport.freshImWith("lin");
    }

    private void login() {
        ImTestSupport.login("lin", events);
        // Index 0 holds because events starts empty in every test instance.
        assertEquals("login lin", events.get(0));
    }

    @After
    public void end() {
        ImTestSupport.endIm();
    }

    @Test
    public void theConnectedImSessionIsKeptAliveByTheServiceItBinds() {
        login();
        // Binding happens after login returns, so the test polls until at least one service
        // connection is recorded.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        Intent bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ImConnectionServices.class.getName(), bound.getComponent().getClassName());

        ConnectionManager.getInstance().ping();
        // A ping on a live session must leave the manager reporting Connected.
        assertEquals(com.brarilin.im.constant.ConnectionState.Connected, ConnectionManager.getInstance().getConnectionState());
    }

    @Test
    public void signingOutReturnsWhileAReconnectionSignsIn() throws Exception {
        login();
        XMPPTCPConnection connection = connection();
        CountDownLatch held = new CountDownLatch(1);
        // as Smack's reconnection thread: the connection's lock held while its authenticated callback runs
        Thread reconnection = new Thread(() -> {
            // Taking the connection's monitor first fixes the order: signing out has to contend
            // with a thread that keeps the lock for 300 ms and then runs the login-success
            // callback while still holding it.
            synchronized (connection) {
                held.countDown();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                ConnectionManager.getInstance().getOnConnectionListener().onLoginSuccess();
            }
        });
        FutureTask<Boolean> signOut = new FutureTask<>(ImManager.getInstance()::loginOut);
        Thread signingOut = new Thread(signOut);
        reconnection.setDaemon(true);
        signingOut.setDaemon(true);
        reconnection.start();
        // Signing out starts only once the lock is taken, so the contention happens on every run
        // instead of depending on timing.
        held.await();
        signingOut.start();
        try {
            // loginOut must both return within 10 seconds and report true.
            assertTrue(signOut.get(10, TimeUnit.SECONDS));
        } catch (TimeoutException e) {
            // the two wait on each other for good: the tests after this one get a new ImManager
            Field instance = ImManager.class.getDeclaredField("sImManager");
            instance.setAccessible(true);
            instance.set(null, null);
            throw new AssertionError("signing out waits for the reconnection", e);
        }
    }

    @Test
    public void signingOutWhileTheSessionComesBackLeavesNoneAndTheNextAccountConnects() throws Exception {
        xmpp.addAccount("mo", "mo");
        login();
        XMPPTCPConnection connection = connection();
        // With a fixed 3 s delay the reconnection is still pending when the test signs out.
        ReconnectionManager.getInstanceFor(connection).setFixedDelay(3); // Smack's reconnection due in 3 s, not 2-15
        // Smack names its reconnection thread after the connection counter, which lets the test
        // see when a reconnection is scheduled and when it has ended.
        String reconnection = "Smack Reconnection Manager (" + connection.getConnectionCounter() + ")";
        xmpp.clear(); // the stand-in drops the session
        // The accounts are added back after clear so that lin, mo and the customer guest can all
        // log in.
        xmpp.addAccount("lin", "lin");
        xmpp.addAccount("mo", "mo");
        xmpp.addAccount("guest", "guest");
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> reconnection.equals(t.getName())));

        ImTestSupport.endIm(); // signing out, as AppHelper.logout does
        // Once the reconnection thread is gone, lin must not have come back online.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> reconnection.equals(t.getName())));
        assertFalse(xmpp.isConnected("lin"));
        XMPPTCPConnection customer = ImTestSupport.client("guest", "web");
        Message held = new Message();
        held.setSubject("TipsMessage");
        held.setBody("held for mo");
        ChatManager.getInstanceFor(customer).chatWith(JidCreate.entityBareFrom("mo@" + XmppStandIn.DOMAIN)).send(held);
        // A ping round-trip after the send means the server has handled the message before the
        // customer disconnects, so it stays held for mo, who is offline.
        PingManager.getInstanceFor(customer).pingMyServer(); // the stand-in has taken the message: held for mo
        customer.disconnect();

        ImTestSupport.login("mo", events);
        // Index 1, because events[0] is still lin's earlier login.
        assertEquals("login mo", events.get(1));
        assertTrue(xmpp.isConnected("mo"));
        // the held message comes with mo's presence, sent after the offline fetch of mo's sign-in
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("收到Tips消息") && log.msg.contains("held for mo")));
        // The log of a failed offline-message fetch must not appear during mo's sign-in.
        assertTrue("the offline fetch asks the signed-out connection", ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("收到离线消息失败")));
    }

    @Test
    public void aLoginElsewhereOpensTheOfflineScreen() throws Exception {
        signIn(server.store());
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A second session for lin on another resource is the login elsewhere that must end the
        // app's own session.
        XMPPTCPConnection elsewhere = ImTestSupport.client("lin", "CORE");

        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            // Polls the activities MainActivity has started until one of them targets
            // OfflineActivity.
            return next != null && OfflineActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(elsewhere.isAuthenticated());
        elsewhere.disconnect();
    }

    /** The connection ConnectionManager holds. */
    private static XMPPTCPConnection connection() throws ReflectiveOperationException {
        // Read by reflection from the private field of the ConnectionManager singleton.
        Field field = ConnectionManager.class.getDeclaredField("mXmppConnection");
        field.setAccessible(true);
        return (XMPPTCPConnection) field.get(ConnectionManager.getInstance());
    }
}
