package com.dorraria.ykcs.baseelement;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorraria.ykcs.R;

/**
 * 网页页面的基类：子类设置含 R.id.webView 的布局后调用 loadUrl；页面脚本可通过 "android" 调用子类的
 * {@code @JavascriptInterface} 方法。
 */
public class BaseWebviewActivity extends BaseActivity {
    /** The name under which the page's script reaches the screen. */
    public static final String JS_BRIDGE = "android";

    protected WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void loadUrl(String url) {
        if (mWebView == null) {
            mWebView = (WebView) findViewById(R.id.webView);
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // links open in this screen, not in a browser
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.addJavascriptInterface(this, JS_BRIDGE);
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
