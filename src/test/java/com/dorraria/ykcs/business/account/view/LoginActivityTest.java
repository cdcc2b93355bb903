package com.dorraria.ykcs.business.account.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;

import com.brarilin.framework.utils.DeviceInfo;

import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static com.dorraria.ykcs.StartSupport.layout;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in by SMS code or password, registering, the push alias. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Holds the accounts, codes and issued SMS codes that the tests set up and read.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void signedOut() {
        // Clears any session, so that every test begins logged out.
        StartSupport.signedOut();
    }

    @Test
    public void codeLoginSignsTheTranslatorIn() {
        Store.Account account = server.store().addAccount("86", PHONE, PASSWORD);
        // Makes the store ask for a picture code before it sends an SMS to this phone, which is
        // why the picture dialog appears.
        server.store().needPictureCode(PHONE);
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.btn_login_no_psw);
        type(login, R.id.et_account, PHONE);
        tap(login, R.id.tv_get_check_code);
        // the SMS code is sent once the code of the picture is given
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageIdentifyDialog);
        // The picture code is keyed by the device's MD5 id, the same id the app sends with its
        // request.
        Dialog picture = ShadowDialog.getLatestDialog();
        ((EditText) picture.findViewById(R.id.login_et_image_identify))
                .setText(server.store().pictureCode(DeviceInfo.getUniqueNumMd5(MeApplication.instance)));
        tap(picture.findViewById(R.id.login_bt_sure));
        waitFor(() -> server.store().issuedCode(PHONE) != null);
        type(login, R.id.et_paw, server.store().issuedCode(PHONE));
        tap(login, R.id.btn_login);
        // The login screen finishes only after a successful sign-in.
        waitFor(login::isFinishing);
        assertEquals(account.field("translatorId"), MeApplication.instance.getCurrentTranslator().translatorId);
    }

    @Test
    public void passwordLoginSignsTheTranslatorIn() {
        Store.Account account = server.store().addAccount("86", PHONE, PASSWORD);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_paw, PASSWORD);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(AppHelper.isLoggedIn());
        assertEquals(account.field("translatorId"), MeApplication.instance.getCurrentTranslator().translatorId);
    }

    @Test
    public void loginIsRefusedOnAMissingAccountOrAWrongPassword() {
        server.store().addAccount("86", PHONE, PASSWORD);
        LoginActivity login = start(LoginActivity.class, null);
        // With both fields empty, the check happens on the screen before any request, so the toast
        // is there at once.
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_input_account), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_paw, "wrong1234");
        tap(login, R.id.btn_login);
        // The wrong password is refused by the server, and its message comes back as a toast, so
        // the test waits for it.
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppHelper.isLoggedIn());
    }

    @Test
    public void codeLoginChecksAMainlandNumberBeforeAskingForACode() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.btn_login_no_psw);
        // Seven digits fail the mainland format check, so no code is ever requested.
        type(login, R.id.et_account, "1380000");
        tap(login, R.id.tv_get_check_code);
        assertEquals(login.getString(R.string.login_phone_format_error), ShadowToast.getTextOfLatestToast());
        assertNull(server.store().issuedCode("1380000"));
    }

    @Test
    public void aTaiwanNumberSignsInByCode() {
        // The account is stored under country code 886 with a nine-digit number.
        Store.Account account = server.store().addAccount("886", "912345678", PASSWORD);
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.btn_login_no_psw);
        tap(login, R.id.tv_phone_code);
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // The picker's answer is handed straight to the login screen, so the code request goes out
        // with 886.
        shadowOf(login).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().putExtra("countryCode", "886"));
        type(login, R.id.et_account, "912345678");
        tap(login, R.id.tv_get_check_code);
        waitFor(() -> server.store().issuedCode("912345678") != null);
        type(login, R.id.et_paw, server.store().issuedCode("912345678"));
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(account.field("translatorId"), MeApplication.instance.getCurrentTranslator().translatorId);
    }

    @Test
    public void theCountryCodeIsPickedFromTheSearchedList() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.btn_login_no_psw);
        tap(login, R.id.tv_phone_code);
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // The picker is built from the intent the login screen sent, so its result matches that
        // request.
        ChooseCountryActivity countries = Robolectric.buildActivity(ChooseCountryActivity.class, request).setup().get();
        RecyclerView rows = countries.findViewById(R.id.rv_contacts);
        // The country list loads asynchronously; more than one row means it has arrived.
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        // Searching "日本" must narrow the list to a single row.
        type(countries, R.id.choose_country_et_keyword, "日本");
        tap(countries, R.id.choose_country_iv_search);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Lays out the screen so that the RecyclerView creates its child views, without which
        // getChildAt(0) has nothing to return.
        layout(countries);
        rows.getChildAt(0).findViewById(R.id.rl_click_layout).performClick();
        assertTrue(countries.isFinishing());
        shadowOf(login).receiveResult(request, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // Picking Japan sets the code shown on the login screen to "+81".
        assertEquals("+81", text(login, R.id.tv_phone_code));
    }

    @Test
    public void registeringCreatesTheAccountAndSignsItIn() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.tv_go_register);
        RegisterStartActivity first = next(login, RegisterStartActivity.class);
        type(first, R.id.et_account, PHONE);
        tap(first, R.id.tv_get_check_code);
        waitFor(() -> server.store().issuedCode(PHONE) != null);
        type(first, R.id.et_paw, server.store().issuedCode(PHONE));
        tap(first, R.id.btn_next);
        // The first step finishes once the code is accepted, and then opens the second step.
        waitFor(first::isFinishing);

        RegisterCompleteActivity second = next(first, RegisterCompleteActivity.class);
        type(second, R.id.et_nick, "Mei");
        // Here et_phone and et_check_code take the password and its repeat, as the stored password
        // shows.
        type(second, R.id.et_phone, "mei12345");
        type(second, R.id.et_check_code, "mei12345");
        tap(second, R.id.btn_next);
        // Registration ends with the new account signed in.
        waitFor(AppHelper::isLoggedIn);
        Store.Account account = server.store().account(PHONE);
        assertNotNull(account);
        assertEquals("Mei", account.field("nickname"));
        assertEquals("mei12345", account.password);
    }

    @Test
    public void registeringNeedsTwoEqualPasswordsOfLettersAndDigits() {
        // Supplies the values the first registration step would pass, so the second step can be
        // started on its own.
        Bundle bundle = new Bundle();
        bundle.putString("account", PHONE);
        bundle.putString("countryCode", "+86");
        bundle.putString("verificationCode", "123456");
        RegisterCompleteActivity screen = start(RegisterCompleteActivity.class, bundle);
        type(screen, R.id.et_nick, "Mei");
        type(screen, R.id.et_phone, "mei12345");
        // The passwords differ in their last digit, so the screen refuses them locally.
        type(screen, R.id.et_check_code, "mei12346");
        tap(screen, R.id.btn_next);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Equal passwords made only of digits fail the rule that a password needs both letters and
        // digits.
        type(screen, R.id.et_phone, "12345678");
        type(screen, R.id.et_check_code, "12345678");
        tap(screen, R.id.btn_next);
        assertEquals("密码必须为数字和字母", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the server, so no account exists.
        assertNull(server.store().account(PHONE));
    }

    @Test
    public void pushAliasFollowsTheSignedInTranslator() {
        // Debug mode makes JPush log its alias calls, which aliasRegistered searches.
        JPushInterface.setDebugMode(true);
        Store.Account account = signIn(server.store());
        waitFor(() -> aliasRegistered(account.field("translatorId")));
        // Clears the logs so that the next check sees only what follows the logout.
        ShadowLog.clear();
        AppHelper.logout(MeApplication.instance);
        // Logging out sets an empty alias.
        waitFor(() -> aliasRegistered(""));
    }

    /**
     * Scans the JPush debug logs for a message that starts with the alias and the Android tag. For
     * "" the prefix is "alias  tags [Android]", with two spaces.
     */
    private static boolean aliasRegistered(String alias) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            if (item.type == Log.DEBUG && item.msg.startsWith("alias " + alias + " tags [Android]")) {
                return true;
            }
        }
        return false;
    }
}
