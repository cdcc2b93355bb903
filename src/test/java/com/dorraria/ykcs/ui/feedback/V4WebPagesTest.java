package com.dorraria.ykcs.ui.feedback;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.ui.setting.ExplainWebViewActivity;
import com.dorraria.ykcs.ui.word.WordWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The feedback, explanation and glossary pages open on the backend with the user and his session. */
@RunWith(RobolectricTestRunner.class)
public class V4WebPagesTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Reads the URL that Robolectric's WebView shadow recorded for the page's common_webView,
     * which is what the activity asked to load.
     */
    private static Uri loaded(Activity page) {
        WebView web = (WebView) page.findViewById(R.id.common_webView);
        return Uri.parse(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesCarryTheUserAndHisSession() {
        Store.Account me = signIn(server.store());
        Uri feedback = loaded(Robolectric.buildActivity(FeedBackWebViewActivity.class).setup().get());
        // Splitting on "?" keeps only the base address, so the query parameters are checked one by
        // one below.
        assertEquals(Conf.GetUrLPath(Conf.Url.HTTPURL_FEEDBACK), feedback.toString().split("\\?")[0]);
        assertEquals(me.field("translatorId"), feedback.getQueryParameter("userId"));
        // "head" carries JSON text, and its "key" must be both a session the store maps to this
        // account and the key the app holds.
        String key = JSON.parseObject(feedback.getQueryParameter("head")).getString("key");
        assertEquals(me, server.store().session(key));
        assertEquals(MyApplication.getInstance().key, key);
        Uri explain = loaded(Robolectric.buildActivity(ExplainWebViewActivity.class).setup().get());
        assertEquals(Conf.GetUrLPath(Conf.Url.HTTPURL_EXPLAIN_URL), explain.toString().split("\\?")[0]);
        Uri words = loaded(Robolectric.buildActivity(WordWebViewActivity.class).setup().get());
        assertEquals(Conf.Url.WORDS_URL, words.toString().split("\\?")[0]);
        assertEquals("linyk", words.getQueryParameter("username"));
        assertEquals("1", words.getQueryParameter("islogin")); // a translator
        assertEquals(me, server.store().session(JSON.parseObject(words.getQueryParameter("head")).getString("key")));
    }

    /** The page's reload, called on the script's thread, loads the page again on the screen's thread. */
    @Test
    public void thePagesReloadRunsOnTheScreensThread() throws InterruptedException {
        FeedBackWebViewActivity page = Robolectric.buildActivity(FeedBackWebViewActivity.class).setup().get();
        // A known blank page is loaded first, so the check after the join can tell whether reflush
        // loaded anything by itself.
        page.contentWebView.loadUrl("about:blank");
        Thread bridge = new Thread(page::reflush);
        bridge.start();
        // Joining guarantees that reflush has returned, so a URL still reading about:blank proves
        // it only posted the load.
        bridge.join();
        assertEquals("about:blank", loaded(page).toString());
        // Idling the main looper runs the posted load, and only after that does the page's own url
        // appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.url, loaded(page).toString());
    }

    /** A link or redirect on the page's own site is left to the WebView, which adds no second entry to go back through. */
    @Test
    public void theWebViewFollowsItsOwnSitesRedirects() {
        FeedBackWebViewActivity page = Robolectric.buildActivity(FeedBackWebViewActivity.class).setup().get();
        String first = loaded(page).toString();
        // The URL is the page's own plus "&from=login", and false means the WebView handles it
        // itself, so no new load is recorded.
        assertFalse(shadowOf(page.contentWebView).getWebViewClient().shouldOverrideUrlLoading(page.contentWebView, first + "&from=login"));
        assertEquals(first, loaded(page).toString());
    }
}
