/*
 * Robolectric tests of LoginActivity against the server rule's store. login() opens the screen,
 * fills in phone and password and clicks btn_login, then returns the screen so the caller can
 * check it. On success the screen must finish with RESULT_OK, the user must be set on
 * MApplication, the name and the login parameters must be kept through SPUtils, and a JPush log
 * line carrying the alias and tags must appear. Empty fields, a malformed name and a wrong
 * password must each produce their own toast and leave no user signed in.
 */
package com.dorraria.ykcs.ui.activity;

import android.app.Activity;
import android.widget.EditText;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.base.VideoApp.start;
import static com.dorraria.ykcs.ui.base.VideoApp.toast;
import static com.dorraria.ykcs.ui.base.VideoApp.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with a phone (or e-mail) and password; what the screen checks before it asks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The screen is returned without waiting, because some checks are local and fail at once while
     * others need the server's answer.
     */
    private static LoginActivity login(String name, String password) {
        LoginActivity screen = start(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(name);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    /** The signed-in user is kept, and his push alias goes out with V3's tags (its push set up at the start). */
    @Test
    public void aUserSignsInAndIsKeptForTheNextStart() {
        // JPush debug mode makes the library log under its "JPush" tag, and those logs are what
        // the last wait searches.
        JPushInterface.setDebugMode(true);
        user(server.store(), "13800000000", "Lin");
        LoginActivity screen = login("13800000000", "s3cret");
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Lin", MApplication.mApplication.mVideoUserBean.nickName);
        assertEquals("13800000000", SPUtils.get(screen, "userName", ""));
        // The saved login parameters must include the phone number used to sign in.
        assertTrue(((String) SPUtils.get(screen, "loginparam", "")).contains("13800000000"));
        String alias = "alias " + MApplication.mApplication.mVideoUserBean.userId + " tags [Android]";
        // The wait polls until a JPush log line begins with the alias built from the new user's id
        // and the Android tag.
        waitFor(() -> ShadowLog.getLogsForTag("JPush").stream().anyMatch(log -> log.msg.startsWith(alias)));
    }

    @Test
    public void anEmptyOrMalformedNameOrAWrongPasswordSignsNobodyIn() {
        user(server.store(), "13800000000", "Lin");
        // These three inputs are rejected before any request is sent, so each toast is read at
        // once without waiting.
        login("", "s3cret");
        assertEquals("请输入用户名", toast());
        login("12345", "s3cret");
        assertEquals("请输入正确格式的手机号或邮箱", toast());
        login("13800000000", "");
        assertEquals("请输入密码", toast());
        // A wrong password is rejected only by the server, so this case waits for the toast, and
        // the screen must stay open.
        LoginActivity wrong = login("13800000000", "wrong");
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(wrong.isFinishing());
        assertNull(MApplication.mApplication.mVideoUserBean);
    }
}
