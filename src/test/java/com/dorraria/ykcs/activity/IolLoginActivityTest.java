package com.dorraria.ykcs.activity;

import android.widget.EditText;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with the IOL account. */
@RunWith(RobolectricTestRunner.class)
public class IolLoginActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private IolLoginActivity signIn(String name, String password) {
        // Each call starts a fresh screen with no bundle.
        IolLoginActivity login = start(IolLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_iolloginactivity_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_iolloginactivity_password)).setText(password);
        // tap clicks and idles the main looper once; the server's answer comes later, so callers
        // wait for its effect.
        tap(login, R.id.bt_iolloginactivity_apply);
        return login;
    }

    @Test
    public void theAccountSignsIn() {
        Store.Account account = server.store().addAccount("86", "linyk", "s3cret");
        IolLoginActivity login = signIn("linyk", "s3cret");
        // The screen finishing is the sign of success, and it sets result code 100.
        waitFor(login::isFinishing);
        assertEquals(100, shadowOf(login).getResultCode());
        // The saved user id must equal the translatorId the store assigned to the account.
        assertEquals(account.field("translatorId"), SPManage.getUserid(login));
        assertEquals("linyk", SPManage.getUserName(login));
    }

    @Test
    public void aWrongPasswordIsSaid() {
        server.store().addAccount("86", "linyk", "s3cret");
        IolLoginActivity login = signIn("linyk", "secret");
        // A wrong password shows the error string as a toast and leaves the saved user id as an
        // empty string.
        waitFor(() -> login.getString(R.string.user_error_02).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPManage.getUserid(login));
    }

    @Test
    public void aNameIsNeeded() {
        IolLoginActivity login = signIn("", "s3cret");
        // The empty name is reported right after the tap, with no waiting, so no request is
        // answered first.
        assertEquals(login.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
    }
}
