/*
 * Opens BindActivity for a signed-in user whose QQ id and name are set on both the server profile
 * and the MyApplication singleton. It checks which rows of the screen show, then taps the QQ
 * delete view twice. The first tap unbinds and clears qqId on the server. The second tap, with
 * nothing bound, ends in the bind error toast and leaves qqId cleared.
 */
package com.dorraria.ykcs.ui.setting;

import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A bound QQ account unbound; binding one again needs QQ, which signs nobody in here. The YKCS row (its
 * password and button) is hidden from a YKCS user.
 */
@RunWith(RobolectricTestRunner.class)
public class V4BindTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theQqAccountIsUnboundAndCannotBeBoundWithoutQq() {
        Store.Account me = signIn(server.store());
        // The server profile and the app singleton get the same id and name, so the screen and the
        // server agree that q1 is bound.
        me.profile.addProperty("qqId", "q1");
        me.profile.addProperty("qqName", "LinQQ");
        MyApplication.getInstance().qqId = "q1";
        MyApplication.getInstance().qqName = "LinQQ";
        BindActivity screen = Robolectric.buildActivity(BindActivity.class).setup().get();
        assertEquals("LinQQ", text(screen, R.id.bind_name_qq));
        assertTrue(screen.findViewById(R.id.bind_name_qq_delete).isShown());
        assertFalse(screen.findViewById(R.id.bind_name_ykcs_psd).isShown());
        assertFalse(screen.findViewById(R.id.bind_name_ykcs_delete).isShown());
        // The toast is awaited before the profile is read, so the server has already handled the
        // unbind.
        tap(screen, R.id.bind_name_qq_delete);
        waitFor(() -> screen.getString(R.string.unbind_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(me.field("qqId"));
        // The same view is tapped again, now with nothing bound; the bind attempt fails, so the
        // profile must stay without a qqId.
        tap(screen, R.id.bind_name_qq_delete);
        waitFor(() -> screen.getString(R.string.bind_onError).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(me.field("qqId"));
    }
}
