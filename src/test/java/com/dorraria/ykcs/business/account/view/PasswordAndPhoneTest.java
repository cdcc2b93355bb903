package com.dorraria.ykcs.business.account.view;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.mine.bean.QrLoginBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.stub.server.ProfileHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dorraria.ykcs.StartSupport.controller;
import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.account.Screens.PASSWORD;
import static com.dorraria.ykcs.business.account.Screens.PHONE;
import static com.dorraria.ykcs.business.account.Screens.signIn;
import static com.dorraria.ykcs.business.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Recovering and changing the password, binding a phone, signing in on the web by QR code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {

    /**
     * The store's accounts and issued codes are what every assertion here reads.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void signedOut() {
        // Clears any session before each test.
        StartSupport.signedOut();
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        Store.Account account = server.store().addAccount("86", PHONE, PASSWORD);
        LoginActivity login = start(LoginActivity.class, null);
        // The forgot-password link leads through a phone check to the reset screen.
        tap(login, R.id.tv_forget_psw);
        CheckPhoneNumActivity check = next(login, CheckPhoneNumActivity.class);
        type(check, R.id.et_account, PHONE);
        tap(check, R.id.tv_get_check_code);
        waitFor(() -> server.store().issuedCode(PHONE) != null);
        type(check, R.id.et_check_code, server.store().issuedCode(PHONE));
        tap(check, R.id.btn_next);
        // The check screen finishes once the code is accepted, and then opens the reset screen.
        waitFor(check::isFinishing);

        ResetPaswdActivity reset = next(check, ResetPaswdActivity.class);
        type(reset, R.id.et_phone, "new12345");
        type(reset, R.id.et_check_code, "new12345");
        tap(reset, R.id.btn_next);
        // The new password reaches the store only when the reset request is answered, so the test
        // waits for it.
        waitFor(() -> "new12345".equals(account.password));
    }

    @Test
    public void leavingTheResetPageBeforeItsAnswerShowsNoDialogAfterIt() {
        Store.Account account = server.store().addAccount("86", PHONE, PASSWORD);
        HashMap<String, String> ask = new HashMap<>();
        ask.put("phone", PHONE);
        ask.put("type", "Find");
        // Requests a "Find" code directly and blocks until it is issued, so that the bundle below
        // can carry a valid code.
        RetrofitUtils.getInstance().getMeServceRetrofit().getCheckCode(ask).blockingFirst();
        Bundle bundle = new Bundle();
        bundle.putString("internationalCode", "86");
        bundle.putString("phone", PHONE);
        bundle.putString("verificationCode", server.store().issuedCode(PHONE));
        // A controller is used instead of a started screen, so the test can destroy the screen
        // later.
        ActivityController<ResetPaswdActivity> reset = controller(ResetPaswdActivity.class, bundle);
        type(reset.get(), R.id.et_phone, "new12345");
        type(reset.get(), R.id.et_check_code, "new12345");
        // the request is answered at the tap, its answer waits on the main thread
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The trampoline scheduler runs the request on the calling thread during the click.
        try {
            reset.get().findViewById(R.id.btn_next).performClick();
        } finally {
            // Restores the default io scheduler, so other code gets background threads again.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // The store was changed during the click itself, while the answer is still queued on the
        // main thread.
        assertEquals("new12345", account.password);
        // The screen is destroyed before the queued answer runs.
        reset.pause().stop().destroy();
        // Idling now delivers the answer to the destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AccountResultDialog);
    }

    @Test
    public void thePasswordIsChangedAfterTheOldOneIsConfirmed() {
        Store.Account account = signIn(server.store());
        ModifyPswActivity screen = start(ModifyPswActivity.class, null);
        // A wrong old password is refused by the server.
        type(screen, R.id.modify_psw_et_psw, "wrong123");
        tap(screen, R.id.btn_login);
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // The new-password section stays hidden until the old password is confirmed.
        assertEquals(View.GONE, screen.findViewById(R.id.modify_psw_rl_sure_psw).getVisibility());

        type(screen, R.id.modify_psw_et_psw, PASSWORD);
        tap(screen, R.id.btn_login);
        waitFor(() -> screen.findViewById(R.id.modify_psw_rl_sure_psw).getVisibility() == View.VISIBLE);
        // Once the old password is confirmed, the same field takes the new password and the second
        // field its repeat.
        type(screen, R.id.modify_psw_et_psw, "next1234");
        type(screen, R.id.modify_psw_et_new_psw, "next1234");
        tap(screen, R.id.btn_login);
        waitFor(() -> "next1234".equals(account.password));
    }

    @Test
    public void anotherPhoneIsBoundWithTheCodeSentToIt() {
        Store.Account account = signIn(server.store());
        MyAccountActivity mine = start(MyAccountActivity.class, null);
        // The phone row on the account screen opens the screen for changing the phone number.
        tap(mine, R.id.my_account_rl_phone_num);
        ModifyAccountActivity screen = next(mine, ModifyAccountActivity.class);
        type(screen, R.id.modify_account_et_new_account, "13900000000");
        tap(screen, R.id.modify_account_tv_get_idendtify);
        waitFor(() -> server.store().issuedCode("13900000000") != null);
        type(screen, R.id.modify_account_et_identify, server.store().issuedCode("13900000000"));
        tap(screen, R.id.modify_account_bt_sure);
        // The bound phone changes in the store once the code is accepted.
        waitFor(() -> "13900000000".equals(account.field("phone")));
    }

    @Test
    public void aPhoneOfAnotherAccountIsNotBound() {
        Store.Account account = signIn(server.store());
        // A second account already owns the number that the signed-in account tries to bind.
        server.store().addAccount("86", "13900000000", "other1234");
        ModifyAccountActivity screen = start(ModifyAccountActivity.class, null);
        type(screen, R.id.modify_account_et_new_account, "13900000000");
        tap(screen, R.id.modify_account_tv_get_idendtify);
        waitFor(() -> "this phone is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves the signed-in account's phone unchanged.
        assertEquals(PHONE, account.field("phone"));
    }

    @Test
    public void scanningAQrCodeSignsTheWebPageIn() {
        Store.Account account = signIn(server.store());
        JsonObject page = new JsonObject();
        page.addProperty("qrCode", "https://pc.example/qr?session=42");
        // A web-login record whose qrCode equals the callback URL below. The sign-in is written
        // onto this record.
        server.store().list(ProfileHandler.WEB_LOGINS).add(page);
        QrLoginBean qr = new QrLoginBean();
        qr.loginUrl = ProfileHandler.QR_LOGIN_PATH;
        qr.pageContent = "登录电脑版";
        qr.loginLoading = "正在登录";
        Bundle bundle = new Bundle();
        bundle.putString("callbackUrl", "https://pc.example/qr?session=42");
        bundle.putParcelable("qrloginbean", qr);
        ScanLoginActivity screen = start(ScanLoginActivity.class, bundle);
        // Before the tap, the screen shows the bean's page content.
        assertEquals("登录电脑版", text(screen, R.id.scan_login_tv_logining_status));
        tap(screen, R.id.btn_login);
        waitFor(screen::isFinishing);
        // The web-login record has been given the signed-in translator's id.
        assertEquals(account.field("translatorId"), page.get("translatorId").getAsString());
    }
}
