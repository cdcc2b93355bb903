/*
 * Drives SettingActivity under Robolectric and checks three flows: the change-password dialog, the
 * update check and signing out. JUnit builds a new StandInServerRule for each test. Each test
 * seeds that server's Store or signs in through V4Support, then builds the activity and acts on it
 * with taps or changePassword. It then checks the latest toast, the Store account or the saved
 * preferences. Toasts are awaited with waitFor instead of read once, so a toast that appears some
 * time after the action still counts.
 */
package com.dorraria.ykcs.ui.setting;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.changePassword;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings: a new password, the update check, signing out. */
@RunWith(RobolectricTestRunner.class)
public class V4SettingsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Compares against the resource text, not the id, because ShadowToast only reports the text of
     * the most recent toast.
     */
    private static void waitForToast(SettingActivity screen, int message) {
        waitFor(() -> screen.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOne() {
        // The returned Store account is the one whose password the last assertion reads back, so a
        // successful change is checked on the server side.
        Store.Account me = signIn(server.store());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The two new passwords differ here, so the match error is expected even though the old
        // password is right.
        changePassword(screen, "s3cret", "newpass1", "newpass2");
        // The dialog's password field must mask what is typed.
        assertTrue(((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.setting_changPass)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        waitForToast(screen, R.string.setting_pasword_match_error);
        // New passwords now match, but the old one is wrong, which must give the user_error_11
        // message.
        changePassword(screen, "wrong", "newpass1", "newpass1");
        waitForToast(screen, R.string.user_error_11);
        changePassword(screen, "s3cret", "newpass1", "newpass1");
        waitForToast(screen, R.string.setting_changepasword_success);
        // Only the third attempt, with the right old password and matching new ones, changes the
        // account's stored password.
        assertEquals("newpass1", me.password);
    }

    @Test
    public void theUpdateCheckSaysWhenThisIsTheLatest() {
        // With curVer 1 in the stored version document, the check must end in the latest-version
        // toast.
        server.store().putDocument("v4Version", "{\"curVer\": 1, \"adapterVer\": 1, \"url\": \"ykcs.apk\", \"updateStr\": \"fixes\"}");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(screen, R.id.rl_setting_update);
        waitForToast(screen, R.string.setting_apk_version_Latest);
    }

    @Test
    public void signingOutForgetsTheUser() {
        signIn(server.store());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(screen, R.id.st_logout);
        // The first child of the confirm dialog's buttonLayout is the button tapped here.
        // Afterwards the saved user id must be empty and the screen must be finishing.
        tap(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout)).getChildAt(0));
        assertEquals("", SPManage.getUserid(screen));
        assertTrue(screen.isFinishing());
    }
}
