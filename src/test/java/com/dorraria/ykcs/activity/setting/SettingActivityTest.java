package com.dorraria.ykcs.activity.setting;

import android.widget.EditText;

import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.activity.mystory.ExperienceListActivity;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.changePassword;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static org.junit.Assert.assertEquals;

/** Settings: changing the password, the update check, signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void thePasswordIsChanged() {
        // The returned Account is the server's record, so its password shows whether the change
        // went through; "s3cret" is the current password.
        Store.Account account = signIn(server.store());
        SettingActivity settings = start(SettingActivity.class, null);
        // Arguments: current password, new password, then its confirmation.
        changePassword(settings, "s3cret", "n3wsecret", "n3wsecret");
        waitFor(() -> settings.getString(R.string.setting_changepasword_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("n3wsecret", account.password);
    }

    @Test
    public void theNewPasswordMustBeTypedTwiceAlike() {
        Store.Account account = signIn(server.store());
        SettingActivity settings = start(SettingActivity.class, null);
        // A confirmation that differs only in letter case is still rejected.
        changePassword(settings, "s3cret", "n3wsecret", "N3WSECRET");
        assertEquals(settings.getString(R.string.setting_pasword_match_error), ShadowToast.getTextOfLatestToast());
        // One letter off is rejected too; after both attempts the password is still "s3cret".
        changePassword(settings, "s3cret", "n3wsecret", "n3wsecrat");
        assertEquals(settings.getString(R.string.setting_pasword_match_error), ShadowToast.getTextOfLatestToast());
        assertEquals("s3cret", account.password);
    }

    @Test
    public void noNewerVersionIsSaid() {
        // Both version numbers are 0, which the screen reports as no newer version.
        server.store().putDocument("v4Version", "{\"adapterVer\": 0, \"curVer\": 0, \"url\": \"ykcs.apk\"}");
        SettingActivity settings = start(SettingActivity.class, null);
        tap(settings, R.id.rl_setting_update);
        waitFor(() -> settings.getString(R.string.setting_apk_version_Latest).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAppIsRecommendedByMessage() {
        // The document is a JSON string literal, so it keeps its quotes; the SMS body is the text
        // inside them.
        server.store().putDocument("v4ShareText", "\"Try the translators' app\"");
        ShareActivity share = start(ShareActivity.class, null);
        ((EditText) share.findViewById(R.id.et_recommend_phone)).setText("13800000000");
        tap(share, R.id.btn_recommend_send);
        // The screen finishes after sending, and the SMS intent is checked only once it has.
        waitFor(share::isFinishing);
        android.content.Intent sms = org.robolectric.Shadows.shadowOf(share).getNextStartedActivity();
        assertEquals("smsto:13800000000", sms.getDataString());
        // The body is exactly the server's share text.
        assertEquals("Try the translators' app", sms.getStringExtra("sms_body"));
    }

    @Test
    public void signingOutForgetsTheTranslator() {
        signIn(server.store());
        SettingActivity settings = start(SettingActivity.class, null);
        tap(settings, R.id.st_logout);
        // Signing out sends the app to MainActivity.
        next(settings, MainActivity.class);
        // The stored user id becomes the empty string and the login type returns to customer.
        assertEquals("", SPManage.getUserid(settings));
        assertEquals(MyApplication.LOGINTYPE_CUSTOMER, MyApplication.getInstance().loginType);
        // the diary, signed out, gets the server's refusal
        ExperienceListActivity diary = start(ExperienceListActivity.class, null);
        // With no user id, the diary's request fails and shows the parse_error toast.
        waitFor(() -> diary.getString(R.string.parse_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
