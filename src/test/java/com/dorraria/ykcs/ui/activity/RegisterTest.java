/*
 * Robolectric tests of registration and password reset against the server rule's store, where
 * issuedCode shows the SMS code the server issued for a phone. Step one takes the phone, the code
 * and a password and then starts RegisterStepTwoActivity; step two takes the nickname and signs
 * the user in. Wrong codes are made by choosing a value that cannot equal the issued one. Each
 * wrong or refused case must leave the store unchanged. The @After method makes sure the static
 * count-down in LoginLogic finishes inside the test that started it.
 */
package com.dorraria.ykcs.ui.activity;

import android.app.Activity;
import android.widget.EditText;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.base.VideoApp.start;
import static com.dorraria.ykcs.ui.base.VideoApp.started;
import static com.dorraria.ykcs.ui.base.VideoApp.toast;
import static com.dorraria.ykcs.ui.base.VideoApp.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering in two steps with an SMS code, and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The code button's 60 s count-down (a thread of LoginLogic's) ends within this test, not in a later one. */
    @After
    public void countDownEnds() {
        // time is a static count shared by every test. Setting it to 1 leaves one tick, and the
        // wait expects the thread to have put it back to 60 within 3000 ms.
        LoginLogic.time = 1;
        waitFor(() -> LoginLogic.time == 60, 3000);
    }

    /**
     * The text is set directly on the EditText, which also runs any text watchers that enable or
     * disable the buttons.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aNewUserRegistersWithTheCodeSentToHisPhoneAndIsSignedIn() {
        Store store = server.store();
        RegisterStepOneActivity one = start(RegisterStepOneActivity.class);
        type(one, R.id.et_phone, "13900000000");
        // With only a phone typed, getting a code is allowed but registering is not.
        assertTrue(one.findViewById(R.id.btn_get_checkCode).isEnabled());
        assertFalse(one.findViewById(R.id.btn_register).isEnabled());
        one.findViewById(R.id.btn_get_checkCode).performClick();
        waitFor(() -> store.issuedCode("13900000000") != null);
        // The code typed here is exactly the one the store issued for this phone.
        type(one, R.id.et_checkCode, store.issuedCode("13900000000"));
        type(one, R.id.et_pwd, "pw123");
        one.findViewById(R.id.btn_register).performClick();
        // Step one is done once it has started its next screen, so the wait is on that intent and
        // not on a toast.
        waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);

        RegisterStepTwoActivity two = start(RegisterStepTwoActivity.class, started(one, RegisterStepTwoActivity.class));
        type(two, R.id.et_nickName, "Mei");
        two.findViewById(R.id.btn_register).performClick();
        waitFor(two::isFinishing);
        assertEquals("Mei", MApplication.mApplication.mVideoUserBean.nickName);
        // The account is created with the step-one password, so that value was carried through
        // step two.
        assertEquals("pw123", store.account("13900000000").password);
    }

    @Test
    public void aWrongCodeOrAKnownPhoneRegistersNobody() {
        Store store = server.store();
        user(store, "13800000000", "Lin");
        RegisterStepOneActivity one = start(RegisterStepOneActivity.class);
        type(one, R.id.et_phone, "13800000000");
        one.findViewById(R.id.btn_get_checkCode).performClick();
        waitFor(() -> "该账号已注册".equals(toast()));
        // An already-registered phone starts no count-down, so the code button stays enabled.
        assertTrue(one.findViewById(R.id.btn_get_checkCode).isEnabled());

        type(one, R.id.et_phone, "13900000000");
        one.findViewById(R.id.btn_get_checkCode).performClick();
        waitFor(() -> store.issuedCode("13900000000") != null);
        // Whichever value the store issued, the code typed here differs from it: if 000000 was
        // issued, 111111 is typed.
        type(one, R.id.et_checkCode, "000000".equals(store.issuedCode("13900000000")) ? "111111" : "000000");
        type(one, R.id.et_pwd, "pw123");
        one.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(one).peekNextStartedActivity());
        // A wrong code starts no step two and creates no account.
        assertNull(store.account("13900000000"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndTheUserSignedIn() {
        Store store = server.store();
        user(store, "13800000000", "Lin");
        FindPasswordActivity screen = start(FindPasswordActivity.class);
        type(screen, R.id.et_phone, "13800000000");
        screen.findViewById(R.id.btn_get_checkCode).performClick();
        waitFor(() -> store.issuedCode("13800000000") != null);
        type(screen, R.id.et_pwd, "new-pw");
        // The same trick as in the registration test guarantees a wrong code.
        type(screen, R.id.et_checkCode, "999999".equals(store.issuedCode("13800000000")) ? "888888" : "999999");
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // After the wrong code the stored password is still the one the account was created with.
        assertEquals("s3cret", store.account("13800000000").password);

        // With the issued code the reset succeeds, the screen finishes, and the new password is
        // stored.
        type(screen, R.id.et_checkCode, store.issuedCode("13800000000"));
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing);
        assertEquals("new-pw", store.account("13800000000").password);
        assertNotNull(MApplication.mApplication.mVideoUserBean);
    }
}
