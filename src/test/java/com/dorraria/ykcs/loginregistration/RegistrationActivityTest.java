/*
 * Drives the two-step registration: the first screen asks the store for a code for a new phone and
 * checks it, and the second takes the nickname and password that create the account. The full path
 * reads the issued code back from the store, follows the intent that the first screen starts, and
 * checks the stored account and the signed-in user. The other tests cover a phone that already has
 * an account and the second screen's own checks on empty or short input. In those, the toast is
 * checked at once, and then the server is left idle before the store shows that no account was
 * made.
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
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.says;
import static com.dorraria.ykcs.me.V2Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    /**
     * A phone of its own, for which no account exists unless a test adds one.
     */
    private static final String PHONE = "13700000000";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The code sent to the phone opens the second step, whose nickname and password make the account. */
    @Test
    public void registersWithTheCodeAndBasicInfo() {
        RegistrationActivity first = V2Support.open(RegistrationActivity.class);
        type(first, R.id.et_registrationactivity_phone, PHONE);
        tap(first, R.id.tv_registrationactivity_getcode);
        waitFor(() -> server.store().issuedCode(PHONE) != null);
        // The code typed is the one the store issued for this phone, so the check passes.
        type(first, R.id.et_registrationactivity_verificationcode, server.store().issuedCode(PHONE));
        tap(first, R.id.btn_registrationactivity_next);

        // Waits for the first screen to start the second one, then opens it with the same intent.
        RegistrationInfoActivity second = V2Support.next(first, RegistrationInfoActivity.class);
        type(second, R.id.et_registrationinfoactivity_nickname, "Lan");
        type(second, R.id.et_registrationinfoactivity_password, "pass1");
        tap(second, R.id.btn_registrationinfoactivity_registrationa);

        waitFor(second::isFinishing);
        // The store now has an account for the phone, holding the password and nickname from the
        // second step.
        Store.Account account = server.store().account(PHONE);
        assertEquals("pass1", account.password);
        assertEquals("Lan", account.field("nick_name"));
        assertEquals(account.field("translatorId"), MApplication.mApplication.mUserBean.userId);
        // Asking for a code started LoginLogic's countdown, which is ended here.
        V2Support.endCodeCountdown();
    }

    @Test
    public void aPhoneAlreadyRegisteredGetsNoCode() {
        // Stores an account for the phone before the screen asks for a code.
        server.store().addAccount("86", PHONE, "x");
        RegistrationActivity first = V2Support.open(RegistrationActivity.class);
        type(first, R.id.et_registrationactivity_phone, PHONE);
        tap(first, R.id.tv_registrationactivity_getcode);

        waitFor(() -> says(first, "该账号已注册"));
        // The store issued no code for an already registered phone.
        assertNull(server.store().issuedCode(PHONE));
    }

    @Test
    public void anEmptyNicknameIsNotSent() {
        // Opens the second step directly, passing the phone as the "username" extra, and skips the
        // code step.
        RegistrationInfoActivity second = V2Support.open(RegistrationInfoActivity.class, "username", PHONE);
        type(second, R.id.et_registrationinfoactivity_password, "pass1");
        tap(second, R.id.btn_registrationinfoactivity_registrationa);

        // The nickname check runs before any request, so the toast is already there without
        // waiting.
        assertEquals(second.getString(R.string.regist_nickNmae_empty_notice), ShadowToast.getTextOfLatestToast());
        // Lets any request in flight finish, so the null account below can't be explained by a
        // request still running.
        server.awaitIdle();
        assertNull(server.store().account(PHONE));
    }

    @Test
    public void aPasswordUnderThreeLettersIsNotSent() {
        RegistrationInfoActivity second = V2Support.open(RegistrationInfoActivity.class, "username", PHONE);
        type(second, R.id.et_registrationinfoactivity_nickname, "Lan");
        type(second, R.id.et_registrationinfoactivity_password, "ab");
        tap(second, R.id.btn_registrationinfoactivity_registrationa);

        // "ab" has two letters, one short of the three required.
        assertEquals("密码至少3位", ShadowToast.getTextOfLatestToast());
        server.awaitIdle();
        assertNull(server.store().account(PHONE));
    }
}
