package com.dorraria.ykcs.setting;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.http.bean.VersionBean;
import com.jsoft.jfk.utils.JSPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.says;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The old password and the new one twice change it, and the kept login follows. */
    @Test
    public void changesThePassword() {
        Store.Account account = V2Support.signIn(server.store());
        // The kept login is JSON with the phone and a password, so the second wait can look for
        // the new password inside it.
        JSPUtils.put(MApplication.mApplication, "loginparam", "{\"loginName\": \"" + V2Support.PHONE + "\", \"password\": \"secret\"}");
        SettingActivity setting = V2Support.open(SettingActivity.class);
        AlertDialog dialog = openPasswordDialog(setting);
        fill(dialog, V2Support.PASSWORD, "fresh1", "fresh1");

        // The server changes the account's password on the request.
        waitFor(() -> "fresh1".equals(account.password));
        waitFor(() -> JSPUtils.get(setting, "loginparam", "").toString().contains("fresh1"));
    }

    @Test
    public void twoDifferentNewPasswordsAreNotSent() {
        Store.Account account = V2Support.signIn(server.store());
        SettingActivity setting = V2Support.open(SettingActivity.class);
        fill(openPasswordDialog(setting), V2Support.PASSWORD, "fresh1", "fresh2");

        waitFor(() -> says(setting, setting.getString(R.string.password_not_compare)));
        // After the mismatch message, waiting for the server to go idle makes the unchanged
        // password mean no request was made.
        server.awaitIdle();
        assertEquals(V2Support.PASSWORD, account.password);
    }

    /** A release newer than the installed one is offered; signing out forgets the user and his login. */
    @Test
    public void offersANewerReleaseAndSignsOut() {
        V2Support.signIn(server.store());
        // the release the main screen's start data named
        MApplication.mApplication.mVersion = JSON.parseObject("{\"curversion\": 999, \"update_info\": \"更快更稳\"}", VersionBean.class);
        // A curversion of 999 is meant to be above the installed version, so the update row offers
        // it.
        SettingActivity setting = V2Support.open(SettingActivity.class);
        later(setting, R.id.ripv_settingactivity_updata);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("更快更稳", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());

        later(setting, R.id.ripv_settingactivity_logout);
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        // Here too the negative button confirms, this time the sign-out.
        tap(sure.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(MApplication.mApplication.mUserBean);
        assertEquals("", JSPUtils.get(setting, "loginparam", ""));
        assertTrue(setting.isFinishing());
    }

    private static void later(SettingActivity setting, int row) {
        V2Support.tapLater(setting.findViewById(row));
    }

    private static AlertDialog openPasswordDialog(SettingActivity setting) {
        later(setting, R.id.ripv_settingactivity_changepsw);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the old, new and repeated password, then presses the negative button, which submits.
     */
    private static void fill(AlertDialog dialog, String old, String fresh, String again) {
        ((TextView) dialog.findViewById(R.id.et_changepassword_oldpw)).setText(old);
        ((TextView) dialog.findViewById(R.id.et_changepassword_newpw)).setText(fresh);
        ((TextView) dialog.findViewById(R.id.et_changepassword_snewpw)).setText(again);
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
    }
}
