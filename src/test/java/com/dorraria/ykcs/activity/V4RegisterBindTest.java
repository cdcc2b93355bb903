/*
 * Tests the screen for a third-party (QQ) sign-in with no account of its own. The test fills the
 * MyApplication fields for login type, third id, name and bind type before building the screen. In
 * the first test an existing account is bound: a short password is refused locally, then the right
 * one sets the account's qqId to the third id. In the second a new account is registered. The push
 * alias logged under "JPush" must then carry the new user id and the configured tag.
 */
package com.dorraria.ykcs.activity;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.dorraria.ykcs.Conf;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After a QQ sign-in with no YKCS account, an existing account is bound to the QQ id. */
@RunWith(RobolectricTestRunner.class)
public class V4RegisterBindTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void aQqUserBindsHisYkcsAccount() {
        Store.Account account = server.store().addAccount("86", "linyk", "s3cret");
        MyApplication app = MyApplication.getInstance();
        // The third-party fields go on the shared application object and must be set before the
        // screen is built.
        app.loginType = MyApplication.LOGINTYPE_THIRD_PARTY;
        app.thirdId = "q9";
        app.thirdName = "LinQQ";
        app.bindType = "qq";
        RegisterBindActivity screen = Robolectric.buildActivity(RegisterBindActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.bind_username)).setText("linyk");
        ((EditText) screen.findViewById(R.id.bind_password)).setText("123");
        assertTrue(((EditText) screen.findViewById(R.id.bind_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // "123" is refused with the length message before any request is sent.
        tap(screen, R.id.bind);
        assertEquals(screen.getString(R.string.reg_psd_len), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.bind_password)).setText("s3cret");
        tap(screen, R.id.bind);
        // The bind is complete once the store's account has its qqId set to the third id "q9".
        waitFor(() -> "q9".equals(account.field("qqId")));
        waitFor(() -> screen.getString(R.string.bind_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(account.field("translatorId"), SPManage.getUserid(screen));
    }

    @Test
    public void aQqUserRegistersAndHisPushAliasIsHisNewId() {
        // Debug mode lets JPush write the log lines that the last wait searches.
        JPushInterface.setDebugMode(true);
        MyApplication app = MyApplication.getInstance();
        app.loginType = MyApplication.LOGINTYPE_THIRD_PARTY;
        app.thirdId = "q7";
        app.thirdName = "MeiQQ";
        app.bindType = "qq";
        RegisterBindActivity screen = Robolectric.buildActivity(RegisterBindActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("mei@example.com");
        ((EditText) screen.findViewById(R.id.password)).setText("s3cret");
        ((EditText) screen.findViewById(R.id.password_confirm)).setText("s3cret");
        tap(screen, R.id.register_bind);
        waitFor(screen::isFinishing);
        // The expected log prefix is built from the id the registration saved, e.g. "alias <id>
        // tags [<tag>]".
        String alias = "alias " + SPManage.getUserid(screen) + " tags [" + Conf.Common.JPUSH_TAG + "]";
        waitFor(() -> ShadowLog.getLogsForTag("JPush").stream().anyMatch(log -> log.msg.startsWith(alias)));
    }
}
