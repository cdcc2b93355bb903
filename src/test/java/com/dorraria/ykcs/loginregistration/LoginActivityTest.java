/*
 * Drives the phone-and-password login screen against the server rule's store, which holds the
 * account that V2Support.user creates. The first test checks that the signed-in user is set in the
 * application, that the result code is set and that the login parameters are saved. The second
 * checks that a refused password leaves the app signed out, with the error shown and the input
 * still on screen.
 */
package com.dorraria.ykcs.loginregistration;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.jsoft.jfk.utils.JSPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.says;
import static com.dorraria.ykcs.me.V2Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The phone and password sign the user in; the screen closes and his login is kept for the next start. */
    @Test
    public void signsInWithPhoneAndPassword() {
        // Stores the account with phone PHONE, password PASSWORD and nickname Mei, without signing
        // in.
        Store.Account account = V2Support.user(server.store());
        LoginActivity login = V2Support.open(LoginActivity.class);
        type(login, R.id.et_logingactivity_username, V2Support.PHONE);
        type(login, R.id.et_logingactivity_password, V2Support.PASSWORD);
        tap(login, R.id.tv_loginactivity_login);

        waitFor(login::isFinishing);
        // The user id the app keeps comes from the store's translatorId for this account.
        assertEquals(account.field("translatorId"), MApplication.mApplication.mUserBean.userId);
        assertEquals("Mei", MApplication.mApplication.mUserBean.nick_name);
        assertEquals(8193, shadowOf(login).getResultCode());
        // The saved login must include the phone so that a later start can sign in again.
        assertTrue(JSPUtils.get(login, "loginparam", "").toString().contains(V2Support.PHONE));
    }

    @Test
    public void aWrongPasswordKeepsTheScreenAndSaysSo() {
        V2Support.user(server.store());
        LoginActivity login = V2Support.open(LoginActivity.class);
        type(login, R.id.et_logingactivity_username, V2Support.PHONE);
        type(login, R.id.et_logingactivity_password, "wrong");
        tap(login, R.id.tv_loginactivity_login);

        waitFor(() -> says(login, "密码错误"));
        // No user object is set when the server refuses the password.
        assertNull(MApplication.mApplication.mUserBean);
        assertFalse(login.isFinishing());
        // The input block stays shown, so the user can try again.
        assertTrue(login.findViewById(R.id.llyt_loginactivity_input).isShown());
    }
}
