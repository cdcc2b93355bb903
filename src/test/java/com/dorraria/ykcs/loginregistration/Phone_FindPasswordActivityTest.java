/*
 * Drives the password reset screen: codeSent stores the user, asks for a code and reads the code
 * the store issued, and resetWith types that code and a new password and submits. Both fields are
 * filled by codeSent, so resetWith depends on it having run first. Tests that asked for a code end
 * LoginLogic's countdown at the close, so that its thread doesn't touch a later test's screen. The
 * last test asks for no code and only checks that the button becomes enabled by filling the fields
 * in any order.
 */
package com.dorraria.ykcs.loginregistration;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.says;
import static com.dorraria.ykcs.me.V2Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Phone_FindPasswordActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Set by codeSent, and null until it runs.
     */
    private Store.Account account;
    private Phone_FindPasswordActivity reset;

    /** The code sent to the phone sets a new password and signs the user in. */
    @Test
    public void resetsThePasswordWithTheCode() {
        String code = codeSent();
        resetWith(code);

        // Waits for both the store's new password and the app's signed-in user, since the two come
        // from separate steps.
        waitFor(() -> "newpass".equals(account.password) && MApplication.mApplication.mUserBean != null);
        assertEquals(account.field("translatorId"), MApplication.mApplication.mUserBean.userId);
        // Sets LoginLogic.time to 1 and waits until the count returns to 60.
        V2Support.endCodeCountdown();
    }

    @Test
    public void aWrongCodeLeavesThePassword() {
        // Picks a code sure to differ from the one issued: 111111 if the store issued 000000,
        // otherwise 000000.
        resetWith("000000".equals(codeSent()) ? "111111" : "000000");

        waitFor(() -> says(reset, "验证码错误"));
        assertEquals(V2Support.PASSWORD, account.password);
        assertNull(MApplication.mApplication.mUserBean);
        V2Support.endCodeCountdown();
    }

    /** The phone may be typed last: the reset button is ready once all three fields are filled in. */
    @Test
    public void thePhoneTypedLastReadiesTheButton() {
        // No code is requested, so this test needs no countdown ending.
        reset = V2Support.open(Phone_FindPasswordActivity.class);
        type(reset, R.id.et_phonefindpwactivity_verificationcode, "123456");
        type(reset, R.id.et_phonefindpwactivity_pw, "newpass");
        type(reset, R.id.et_phonefindpwactivity_phone, V2Support.PHONE);

        assertTrue(reset.findViewById(R.id.btn_phonefindpwactivity_login).isEnabled());
    }

    /** A stored user asks for a code on the reset screen; the code the phone got. */
    private String codeSent() {
        account = V2Support.user(server.store());
        reset = V2Support.open(Phone_FindPasswordActivity.class);
        type(reset, R.id.et_phonefindpwactivity_phone, V2Support.PHONE);
        tap(reset, R.id.tv_phonefindpwactivity_getcode);
        // The code request completes asynchronously, so this polls the store until a code for the
        // phone exists.
        waitFor(() -> server.store().issuedCode(V2Support.PHONE) != null);
        return server.store().issuedCode(V2Support.PHONE);
    }

    /**
     * The phone was already typed by codeSent, so only the code and the new password are filled
     * here.
     */
    private void resetWith(String code) {
        type(reset, R.id.et_phonefindpwactivity_verificationcode, code);
        type(reset, R.id.et_phonefindpwactivity_pw, "newpass");
        tap(reset, R.id.btn_phonefindpwactivity_login);
    }
}
