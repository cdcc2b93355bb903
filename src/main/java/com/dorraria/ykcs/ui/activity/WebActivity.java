/*
 * Hosts a web page in the app's web view, adds user and device query parameters to the start URL,
 * and exposes the @JavascriptInterface methods to page script under the name "android". onCreate
 * sets up the view and its clients, then calls loadWebView. loadWebView runs again when a login
 * started from the page returns RESULT_OK, so the reloaded URL carries the new user id. Links on
 * the start URL's host stay in the view; other links are handed to an external app with
 * ACTION_VIEW. Fullscreen video is shown by moving the player view into a black holder on the
 * window's decor view, and customView records whether that mode is active.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.download.RxBus;
import com.dorraria.ykcs.model.RxBusBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.utils.AppUtils;
import com.dorraria.ykcs.utils.DeviceUtil;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.LogUtils;
import com.dorraria.ykcs.utils.ShareUtils;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.HashMap;

public class WebActivity extends BaseActivity {

    @BindView(R.id.tc_webView)
    WebView tc_webView;


    /**
     * Title given by the caller; while it is empty, the page's own title is shown after each load.
     */
    String title;

    public static void launch(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, WebActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(context, WebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Removes a progress dialog that onPageStarted may have left open when the screen stops
     * mid-load.
     */
    @Override
    protected void onStop() {
        DialogProgress.dismiss();
        super.onStop();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tc_webView.getSettings().setJavaScriptEnabled(true);
        tc_webView.getSettings().setAllowFileAccess(true);
        // Page script reaches the annotated methods below as android.<method name>, with this
        // activity as the receiver.
        tc_webView.addJavascriptInterface(this, "android");
        tc_webView.getSettings().setUseWideViewPort(true);
        tc_webView.getSettings().setAllowFileAccess(true);//设置可以访问文件
        tc_webView.getSettings().setSupportZoom(true);//支持缩放
        tc_webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        // Video playback options are passed to the web view extension by name. Any exception is
        // ignored, so setup and page loading continue without them.
        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏；不设置默认false，
        data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗；不设置默认true，
        data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
        try {
            tc_webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        } catch (Exception e) {
        }
        tc_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Pages with certificate errors are cancelled, so they do not load.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link stays in the view only if its host equals the start URL's host, ignoring
                // case, and its scheme is http or https. A tel: link, or an https link on another
                // host, is opened with ACTION_VIEW instead.
                if (isSameSiteUrl(url)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Shown on every page start, including in-view navigations, and dismissed in
                // onPageFinished.
                DialogProgress.show(WebActivity.this);
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (TextUtils.isEmpty(title)) {
                    setTitle(webView.getTitle());
                }
                DialogProgress.dismiss();
            }
        });

        tc_webView.setWebChromeClient(new WebChromeClient() {
            // Supplies an empty full-size frame as the view shown while a video loads.
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(WebActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                WebActivity.this.showCustomView(view, callback);

            }

            @Override
            public void onHideCustomView() {
                WebActivity.this.hideCustomView();
            }

        });

        loadWebView();
    }

    /**
     * Each parameter is added only if its key is not already in the URL. Only userId picks between
     * "?" and "&"; every later one is joined with "&". When logged out, userId and iolid are sent
     * empty.
     */
    private void loadWebView() {
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Clears any stale title until onPageFinished can put in the page's title.
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("userId=")) {
                url += (url.contains("?") ? "&" : "?") + "userId=" + (hasLogin() ? MApplication.mApplication.mVideoUserBean.userId : "");
            }
            if (!url.contains("iolid=")) {
                url += "&iolid=" + (hasLogin() ? MApplication.mApplication.mVideoUserBean.iolid : "");
            }
            if (!url.contains("system=")) {
                url += "&system=2";
            }
            if (!url.contains("appversion=")) {
                url += "&appversion=" + AppUtils.getVersion();
            }
            if (!url.contains("udid=")) {
                url += "&udid=" + DeviceUtil.getUniqueNumber(MApplication.mApplication);
            }
            if (!url.contains("devicemodel=")) {
                url += "&devicemodel=" + android.os.Build.MODEL;
            }
            if (!url.contains("sysversion=")) {
                url += "&sysversion=" + android.os.Build.VERSION.RELEASE;
            }
            goTo(url);
        }
    }

    private void goTo(String link) {
        LogUtils.d(link);
        tc_webView.loadUrl(link);
    }

    /**
     * Compares against the unmodified intent URL, not the one with added parameters. An empty link
     * or a missing start URL gives false, so every link then goes outside the app.
     */
    private boolean isSameSiteUrl(String url) {
        String origin = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(origin)) {
            return false;
        }
        String host = Uri.parse(origin).getHost();
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        return host != null && host.equalsIgnoreCase(target.getHost())
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    /**
     * Back walks web history through onBackPressed; close finishes the page whatever its history.
     */
    @OnClick({R.id.img_back, R.id.img_close})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_close:
                finish();
                break;
        }
    }

    @JavascriptInterface
    public void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void close() {
        finish();
    }

    /**
     * Starts login only for a logged-out user. onActivityResult ignores the request code and
     * reloads the page on any RESULT_OK.
     */
    @JavascriptInterface
    public void checkLogin() {
        if (!hasLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 4097);
        }
    }

    @JavascriptInterface
    public void share(String title, String content, String imgUrl, String shareUrl) {
        ShareUtils.showShare(this, title, shareUrl, content, imgUrl, false, null, null);
    }

    /**
     * Builds a VideoBean with only these four fields set and passes it as JSON in the "data"
     * extra, the same key VideoTranslateActivity reads.
     */
    @JavascriptInterface
    public void gotoVideoDetail(int videoId, int audioId, String transUserId, String transLang) {

        LogUtils.d("gotoVideoDetail:videoId:" + videoId + " ,audioId: " + audioId + "transUserId" + transUserId + "transLang" + transLang);
        VideoBean videoBean = new VideoBean();
        videoBean.videoId = videoId;
        videoBean.audioId = audioId;
        videoBean.transUserId = transUserId;
        videoBean.transLang = transLang;
        String data = JsonUtils.toJson(videoBean);//将bean转为json
        Intent intent = new Intent(this, VideoDetailActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @JavascriptInterface
    public void gotoUserIndex(String userId) {
        Intent intent = new Intent(this, UserIndexActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    /**
     * Opens the main screen, posts a tab-change event with index 1 over RxBus and closes this
     * page; gotoVideoLib and gotoMine differ only in the index, 2 and 3.
     */
    @JavascriptInterface
    public void gotoMain() {
        gotoActivity(MainActivity.class);
        RxBusBean rxBusBean = new RxBusBean(RxBusBean.EVENT_MAIN_TAB_CHANGE, 1);
        RxBus.getInstance().post(rxBusBean);
        finish();
    }

    @JavascriptInterface
    public void gotoVideoLib() {
        gotoActivity(MainActivity.class);
        RxBusBean rxBusBean = new RxBusBean(RxBusBean.EVENT_MAIN_TAB_CHANGE, 2);
        RxBus.getInstance().post(rxBusBean);
        finish();
    }

    @JavascriptInterface
    public void gotoMine() {
        gotoActivity(MainActivity.class);
        RxBusBean rxBusBean = new RxBusBean(RxBusBean.EVENT_MAIN_TAB_CHANGE, 3);
        RxBus.getInstance().post(rxBusBean);
        finish();
    }

    /**
     * Only videoId goes into the JSON; the translator id and language travel as separate string
     * extras.
     */
    @JavascriptInterface
    public void gotoVideoSource(int videoId, String transUserId, String transLang) {
        VideoBean videoBean = new VideoBean();
        videoBean.videoId = videoId;
        String data = JsonUtils.toJson(videoBean);//将bean转为json
        Intent intent = new Intent(this, VideoSourceDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("transUserId", transUserId);
        intent.putExtra("transLan",transLang);
        startActivity(intent);
    }

    /**
     * Starts any activity named by its fully qualified class name. params is a JSON object whose
     * values are each turned into a string extra, so {"a":"b"} gives extra a = "b". An unknown
     * class name is only logged, and nothing starts.
     */
    @JavascriptInterface
    public void gotoActivity(String activityClass, String params) {
        try {
            Class cls = Class.forName(activityClass);
            if (cls != null) {
                Intent intent = new Intent(this, cls);
                if (!TextUtils.isEmpty(params)) {
                    HashMap<String, Object> hashMap = JsonUtils.fromJson(params, new HashMap<String, Object>().getClass());
                    for (String key : hashMap.keySet()) {
                        intent.putExtra(key, hashMap.get(key).toString());
                    }
                }
                startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-null while a page video is in fullscreen; showCustomView, hideCustomView and onKeyUp use
     * it as that mode's flag.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * If fullscreen is already showing, the new request is refused at once through its callback.
     * Otherwise the holder is added to the decor view so it covers the whole window, and the
     * status bar is hidden.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Black full-window container for fullscreen video; onTouchEvent returns true so touches the
     * player leaves unhandled do not reach views beneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Undoes showCustomView: restores the status bar, detaches the holder, clears the state, then
     * tells the page through the saved callback. Does nothing when no fullscreen view is showing.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        tc_webView.setVisibility(View.VISIBLE);
    }

    /**
     * Passing FLAG_FULLSCREEN as the mask changes only that bit: flag 0 clears it and shows the
     * status bar, while the flag itself sets it.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * On release of the back key: leave fullscreen first, otherwise step back in web history,
     * otherwise close. The event is reported as handled in each case; other keys keep their
     * default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (tc_webView.canGoBack()) {
                    tc_webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        if (tc_webView.canGoBack()) {
            tc_webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A successful login started by checkLogin reloads the page, so userId and iolid now carry the
     * logged-in user's values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            loadWebView();
        }
    }
}
