package com.brarilin.im.core;

import android.content.Intent;

import com.brarilin.iol.ImTestSupport;
import com.dorraria.ykcs.business.account.view.OfflineActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.XmppStandIn;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The XMPP connection: kept alive by ImConnectionServices (V1-SYS-5), ended by a login elsewhere (V1-START-5). */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final List<String> events = new CopyOnWriteArrayList<>();
    private XmppStandIn xmpp;

    @Before
    public void accounts() {
        xmpp = ImTestSupport.freshImWith("lin");
    }

    private void login() {
        ImTestSupport.login("lin", events);
        assertEquals("login lin", events.get(0));
    }

    @After
    public void end() {
        ImTestSupport.endIm();
    }

    @Test
    public void theConnectedImSessionIsKeptAliveByTheServiceItBinds() {
        login();
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        Intent bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ImConnectionServices.class.getName(), bound.getComponent().getClassName());

        ConnectionManager.getInstance().ping();
        assertEquals(com.brarilin.im.constant.ConnectionState.Connected, ConnectionManager.getInstance().getConnectionState());
    }

    @Test
    public void aLoginElsewhereOpensTheOfflineScreen() throws Exception {
        signIn(server.store());
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        XMPPTCPConnection elsewhere = ImTestSupport.client("lin", "CORE");

        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && OfflineActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(elsewhere.isAuthenticated());
        elsewhere.disconnect();
    }
}
