package com.dorraria.ykcs.comm;

import android.webkit.WebView;
import android.widget.TextView;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** A page under the server opens with the device and the signed-in user named; back closes it. */
    @Test
    public void opensAServerPageForTheUser() {
        // Sign-in must come first, because the url's userId is read from MApplication's user bean.
        V2Support.signIn(server.store());
        WebActivity web = V2Support.open(WebActivity.class, WebActivity.EXTRA_TITLE, "帮帮译规则",
                WebActivity.EXTRA_URL, "rule/help.html");

        assertEquals("帮帮译规则", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The url is the failure message, so a failing run shows what was loaded. Only the prefix
        // and suffix are pinned, because the test does not fix the device model between them.
        assertTrue(url, url.startsWith(Conf.Url.PARENT_URL + "rule/help.html?devicemodel="));
        assertTrue(url, url.endsWith("&userId=" + MApplication.mApplication.mUserBean.userId));
        tap(web, R.id.img_back);
        assertTrue(web.isFinishing());
    }
}
