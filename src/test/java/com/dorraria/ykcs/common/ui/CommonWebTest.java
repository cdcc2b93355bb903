package com.dorraria.ykcs.common.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brarilin.framework.view.GalleryActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.live.watch.WatchActivity;
import com.dorraria.ykcs.common.widget.CommonShareDialog;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.stub.server.HomeHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 screen on a page of the backend stand-in, driven through its JavaScript bridge "adf" as the page's
 * scripts call it; Robolectric's WebView runs no script, so the test makes the page's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void thePageSetsTheTitleSharesOpensAppScreensAndSendsTheSignedOutToSignIn() throws Exception {
        // The test starts signed out; the last bridge call, gotoLogin, then opens LoginActivity.
        StartSupport.signedOut();
        // Gson turns the HTML into a JSON string literal, the form putDocument stores under
        // HomeHandler.H5_PAGE.
        server.store().putDocument(HomeHandler.H5_PAGE, new Gson().toJson("<html><head><title>直播详情</title></head>"
                + "<body><script>adf.writeTitle(JSON.stringify({title: document.title}));</script></body></html>"));
        String url = AppHelper.buildUrl(RuntimeEnvironment.getApplication(), "static/#/wikiLive?type=detail&id=7",
                new HashMap<String, String>(), true);
        CommonWebActivity web = open(CommonWebActivity.class, url);
        WebView view = findWebView(web.getWindow().getDecorView());
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(url.startsWith(server.url() + "static/"));
        // The object registered as the interface is the activity itself, so its bridge methods can
        // be called directly on it.
        CommonWebActivity page = (CommonWebActivity) shadowOf(view).getJavascriptInterface("adf");

        page.writeTitle("{\"title\": \"直播详情\"}");
        // waitFor polls here because the title may be set after writeTitle returns.
        waitFor(() -> "直播详情".equals(((TextView) web.findViewById(R.id.center_container_title_text)).getText().toString()));

        // toApp takes a JSON object whose data field is itself a JSON string, hence the doubly
        // escaped quotes. The type setShare is answered with a CommonShareDialog.
        page.toApp("{\"type\": \"setShare\", \"data\": \"{\\\"shareTitle\\\": \\\"商务口译直播课\\\", \\\"shareUrl\\\": \\\""
                + url + "\\\"}\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The type livePage, with serviceId, liveId and layout, starts an activity by a uri whose
        // last path segment is livePageWatching.
        page.toApp("{\"type\": \"livePage\", \"data\": \"{\\\"serviceId\\\": \\\"room7\\\", \\\"liveId\\\": \\\"7\\\", \\\"layout\\\": \\\"1\\\"}\"}");
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent live = shadowOf(web).getNextStartedActivity();
        assertEquals("livePageWatching", live.getData().getLastPathSegment());
        // The intent is resolved through the package manager, so this checks that the manifest
        // routes the uri to WatchActivity.
        assertEquals(WatchActivity.class.getName(),
                live.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        // showSave with a url, type and name opens the framework's GalleryActivity.
        page.showSave("{\"url\": \"" + server.url() + "files/a.png\", \"type\": \"png\", \"name\": \"a.png\"}");
        assertEquals(GalleryActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        page.gotoLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScreenLetsTheWebViewFollowItsOwnSitesRedirects() {
        String url = server.url() + "static/#/workDetail?id=3";
        CommonWebActivity web = open(CommonWebActivity.class, url);
        WebView view = findWebView(web.getWindow().getDecorView());
        // false means the WebView loads the same-site url itself. The last loaded url stays the
        // one opened, since the client made no loadUrl call of its own.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "&from=login"));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void theNewScreenLetsTheWebViewFollowItsOwnSitesRedirectsAndDialsPhoneLinks() {
        String url = server.url() + "static/#/workDetail?id=3";
        NewCommonWebActivity web = open(NewCommonWebActivity.class, url);
        WebView view = findWebView(web.getWindow().getDecorView());
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, url + "&from=login"));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // true means the client handled the link: the tel: url is passed on as the data of a
        // started activity.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4006668800"));
        assertEquals("tel:4006668800", shadowOf(web).getNextStartedActivity().getDataString());
    }

    /** Opens the web screen on the url, as its callers do: in the "bundle" extra, under "web_url". */
    private static <T extends android.app.Activity> T open(Class<T> screen, String url) {
        // setup drives the activity through creation and resume, so the WebView exists and has
        // loaded the url before the activity is returned.
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("web_url", url);
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView findWebView(android.view.View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
