package com.brarilin.iol;

import com.brarilin.im.core.ConnectionManager;
import com.brarilin.im.core.ImManager;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnLoginListener;
import com.brarilin.iol.inter.OnRobOrderListener;
import com.dorraria.ykcs.stub.server.XmppStandIn;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dorraria.ykcs.StartSupport.waitFor;

/**
 * What the IM tests share: a fresh IM core per test (as a new process has), the XMPP accounts, logging in, robbing
 * the order on offer, a second XMPP client.
 */
public final class ImTestSupport {

    private ImTestSupport() {
    }

    /**
     * Ends the IM session and drops the IM singletons, so the next test starts as a new process does (the sandbox
     * keeps static state between tests), then initialises the IOL core again as PeConfig does at start.
     */
    public static void freshIm() {
        endIm();
        try {
            for (Class<?> type : new Class<?>[]{IolManager.class, ImManager.class, ConnectionManager.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        com.dorraria.ykcs.common.config.PeConfig.getInstance().initThreeConfig(com.dorraria.ykcs.MeApplication.instance);
    }

    /** freshIm, and the XMPP stand-in holding only these accounts (each with its name as password). */
    public static XmppStandIn freshImWith(String... accounts) {
        freshIm();
        XmppStandIn xmpp = XmppStandIn.start();
        xmpp.clear();
        for (String account : accounts) {
            xmpp.addAccount(account, account);
        }
        return xmpp;
    }

    /** Stops taking orders and logs out of IM, as the app does at logout, so no timer outlives the test. */
    public static void endIm() {
        IolManager iol = IolManager.getInstance();
        if (iol.isTakingOrder()) {
            iol.stopOrderTaking(null);
        }
        iol.loginOut();
    }

    /** IolManager.login, waiting for its answer ("login USER" or "fail REASON" in events). */
    public static void login(String user, List<String> events) {
        int before = events.size();
        IolManager.getInstance().login(user, new OnLoginListener() {
            @Override
            public void onSuccess(String userId) {
                events.add("login " + userId);
            }

            @Override
            public void onFail(Exception e, String errorContent) {
                events.add("fail " + errorContent);
            }
        });
        waitFor(() -> events.size() > before);
    }

    /** Robs the order on offer as the order-taking screen does (IolManager.confirmOrder), once it is robbed. */
    public static RobOrderBean robbedOrder() {
        List<RobOrderBean> robbed = new CopyOnWriteArrayList<>();
        IolManager.getInstance().confirmOrder(RuntimeEnvironment.getApplication(), new OnRobOrderListener() {
            @Override
            public void onSuccess(RobOrderBean robOrderBean) {
                robbed.add(robOrderBean);
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
            }
        });
        waitFor(() -> !robbed.isEmpty());
        return robbed.get(0);
    }

    /** The chats of the app's own XMPP connection, to see what the app itself sends and receives. */
    public static ChatManager appChats() throws Exception {
        Field connection = ImManager.class.getDeclaredField("mXMPPTCPConnection");
        connection.setAccessible(true);
        return ChatManager.getInstanceFor((XMPPTCPConnection) connection.get(ImManager.getInstance()));
    }

    /** A plain XMPP client on the stand-in (the customer's app, or the same account logged in elsewhere). */
    public static XMPPTCPConnection client(String user, String resource) throws Exception {
        XmppStandIn xmpp = XmppStandIn.start();
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(XmppStandIn.DOMAIN).setHostAddress(InetAddress.getByName(xmpp.host()))
                .setPort(xmpp.port()).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(user, user).setResource(resource).build());
        connection.connect().login();
        return connection;
    }
}
