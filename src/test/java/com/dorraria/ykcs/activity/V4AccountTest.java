/*
 * Tests of the sign-in, register and new-password screens. Each test builds its screen with
 * Robolectric and types into the fields directly. It taps a button and then checks the latest
 * toast, whether the screen finishes, and what the store and SPManage hold afterwards. Checks the
 * screen makes before any request are asserted at once. Those that need the server's answer are
 * polled with waitFor.
 */
package com.dorraria.ykcs.activity;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, registering and asking for a new password in the YKCS app. */
@RunWith(RobolectricTestRunner.class)
public class V4AccountTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * setText fills the field without key events, so only what the screen reads on tap matters.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The string is resolved once, outside the poll. Each poll then compares only the latest
     * toast, so an earlier toast with other text does not end the wait.
     */
    private static void waitForToast(Activity screen, int message) {
        String text = screen.getString(message);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signingInKeepsTheUserAndHisSession() {
        Store.Account account = server.store().addAccount("86", "linyk", "s3cret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, "linyk");
        type(login, R.id.et_login_password, "s3cret");
        tap(login, R.id.bt_login_login);
        // The sign-in answer is asynchronous; the screen finishing marks that it has been handled.
        waitFor(login::isFinishing);
        assertEquals(account.field("translatorId"), SPManage.getUserid(login));
        assertEquals("linyk", SPManage.getUserName(login));
        // The session is looked up by the key the application object holds after sign-in.
        assertNotNull(server.store().session(MyApplication.getInstance().key));
        // The sign-in is counted as the login page's use
        server.awaitIdle();
        assertEquals("login", server.store().list("v4UserStats").get(0).get("type").getAsString());
    }

    @Test
    public void aWrongPasswordOrNoNameIsRefused() {
        server.store().addAccount("86", "linyk", "s3cret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, "");
        tap(login, R.id.bt_login_login);
        // No wait here: an empty name is refused before any request, so the toast is already
        // shown.
        assertEquals(login.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_username, "linyk");
        type(login, R.id.et_login_password, "wrong1");
        tap(login, R.id.bt_login_login);
        // The wrong password is only refused once the server answers, hence the wait.
        waitForToast(login, R.string.user_error_02);
        assertTrue(!login.isFinishing());
    }

    @Test
    public void registeringCreatesTheAccountAndSignsIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.username, "new@ykcs.example");
        type(register, R.id.password, "s3cret1");
        // The field masks the password; the mismatch check below is local and synchronous.
        assertTrue(((EditText) register.findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(register, R.id.password_confirm, "s3cret2");
        tap(register, R.id.register);
        assertEquals(register.getString(R.string.reg_notsame), ShadowToast.getTextOfLatestToast());
        type(register, R.id.password_confirm, "s3cret1");
        tap(register, R.id.register);
        waitFor(register::isFinishing);
        Store.Account account = server.store().account("new@ykcs.example");
        // The store keeps the typed password, and the new account's translatorId is saved as the
        // user id.
        assertEquals("s3cret1", account.password);
        assertEquals(account.field("translatorId"), SPManage.getUserid(register));
    }

    @Test
    public void backingOutOfRegisteringLeavesTheLoginOpen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.bt_login_regist);
        // The register screen is started for a result; answering it with RESULT_CANCELED must not
        // close the sign-in screen.
        android.content.Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aNewPasswordIsSentOnlyForAKnownMail() {
        server.store().addAccount("86", "linyk", "s3cret").profile.addProperty("email", "lin@ykcs.example");
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
        // An unknown mail gets user_error_01 and leaves the screen open. The known mail set on the
        // profile gets the success toast and finishes it.
        type(find, R.id.et_findpassword_email, "nobody@ykcs.example");
        tap(find, R.id.bt_findpassword_apply);
        waitForToast(find, R.string.user_error_01);
        type(find, R.id.et_findpassword_email, "lin@ykcs.example");
        tap(find, R.id.bt_findpassword_apply);
        waitForToast(find, R.string.findpassword_success);
        assertTrue(find.isFinishing());
    }
}
