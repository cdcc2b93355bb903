/*
 * Hosts a WebView screen. onCreate inflates the layout and calls initData and then initView, which
 * looks up the views and configures the WebView's settings, clients and long-press menu. A link
 * whose host differs from mUrl is handed to another app through ACTION_VIEW. A same-host link
 * loads in place and becomes the new mUrl. A page's file chooser request is stored and answered
 * from the superclass's camera or album selection callbacks, and the back key walks WebView
 * history while mCanBackPrevious is set.
 */
package com.brarilin.framework.core;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brarilin.framework.R;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.bean.SelectBean;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.UploadOrDownFileUtil;
import com.brarilin.framework.view.CommonSelectDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;

/**
 * MVP web界面基类
 *
 */
@SuppressLint({"Registered", "JavascriptInterface"})
public abstract class NewRootWebViewActivity extends RootSelectPictureActivity {
    RelativeLayout mActivityBaseContainer;
    FrameLayout mContentContainer;
    public LinearLayout mBasewebLlLoading;
    public ProgressBar mBasewebPbLoadingProgress;
    public WebView mBasewebWv;
    // URL of the page being shown; it starts empty, so until loadUrl runs, every link loads inside
    // the WebView.
    public String mUrl = "";
    // When true, each non-empty title the page reports becomes the activity title, unless it
    // contains "http".
    public boolean mAutoShowH5Title = true;
    // When true, the left title text is shown only while the WebView has history to go back to.
    public boolean mShowCloseButton;
    public boolean mCanBackPrevious = true;
    // Set by clearPreviousRecords and reset after the next history update, so the history is
    // cleared only once per call.
    private boolean mClearPreviousRecords;
    // Error page HTML, read and formatted on first use; later calls reuse it, so only the first
    // reason ever appears.
    private String mLoadingErrorData;
    private RelativeLayout mBasewebRl;


    @Override
    protected void createPresenter() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initView has looked up any view, so subclass code there may set
        // fields and flags but must not touch the WebView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_webview);
        initData();
        initView();
    }

    public void initData() {
    }

    public void initView() {
        //左边的标题
        titleViews.left_container_title_text.setText(R.string.close);

        // The left image runs the same back logic as the hardware back key.
        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBasewebPbLoadingProgress = (ProgressBar) findViewById(R.id.baseweb_pb_loading_progress);
        mBasewebRl = (RelativeLayout) findViewById(R.id.baseweb_rl);
        mBasewebWv = (WebView) findViewById(R.id.baseweb_wv);
        mBasewebLlLoading = (LinearLayout) findViewById(R.id.baseweb_ll_loading);
        mActivityBaseContainer = (RelativeLayout) findViewById(R.id.activity_base_container);
        mContentContainer = (FrameLayout) findViewById(R.id.content_container);

        mActivityBaseContainer.setBackgroundResource(R.color.transparent);
        mContentContainer.setBackgroundResource(R.color.transparent);

        // Must run after mBasewebWv is assigned, because initWebView and setCanSupportZoom
        // dereference it.
        initWebView();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = mBasewebWv.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true); // 开启 database storage API 功能
        // Geolocation data goes in an app-private directory named "database".
        String databasePath = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setGeolocationEnabled(true); // 开启定位功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setAllowFileAccess(true); // 允许访问文件

        // Turns zoom support off, but setCanSupportZoom still enables the built-in controls; the
        // next line keeps them from being drawn.
        setCanSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 通过JS打开新窗口
        webSettings.setJavaScriptEnabled(true);// 支持js
        // No cache mode, together with clearCache below, makes each load fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存,总是从网络上取数据
        webSettings.setAppCacheEnabled(false);// 设置是否使用缓存
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置默认编码

        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed content setter exists only from API 21, so older devices keep their
            // default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        mBasewebWv.clearCache(true);

        mBasewebWv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Exposes this activity object to page scripts under the name "adf".
        mBasewebWv.addJavascriptInterface(this, "adf");
        mBasewebWv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("shouldOverrideUrlLoading" + url);
                if (!TextUtils.isEmpty(mUrl) && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returns true even when no app can handle the intent, so the link is simply
                    // not followed.
                    return true;
                }
                // Same-host navigation updates mUrl, so reLoadUrl and later host checks use the
                // latest page.
                mUrl = url;
                return false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                LogUtils.i("doUpdateVisitedHistory" + url + isReload);
                // Clearing here runs after the new entry is recorded, so the current page stays
                // and only older entries are dropped.
                if (mClearPreviousRecords) {
                    mBasewebWv.clearHistory();
                    mClearPreviousRecords = false;
                }

                if (mShowCloseButton) {
                    // The close text appears once there is a page to go back to and hides again on
                    // the first page.
                    if (view.canGoBack()) {
                        titleViews.left_container_title_text.setVisibility(View.VISIBLE);
                    } else {
                        titleViews.left_container_title_text.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                super.onFormResubmission(view, dontResend, resend);
                LogUtils.e("onFormResubmission");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtils.e("onLoadResource" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading overlay and bar show at each page start and are hidden again in
                // onPageFinished.
                mBasewebLlLoading.setVisibility(View.VISIBLE);
                mBasewebPbLoadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mBasewebLlLoading.setVisibility(View.GONE);
                mBasewebPbLoadingProgress.setVisibility(View.GONE);
                // Logs the cookies CookieManager holds for the finished URL.
                LogUtils.d("onPageFinished", CookieManager.getInstance().getCookie(url));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                view.getUrl();
                if (Build.VERSION.SDK_INT >= 23) {
                    error.getErrorCode();
                }
            }
        });

        // 设置setWebChromeClient对象
        mBasewebWv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress arrives as 0 to 100, matching the bar's default range.
                mBasewebPbLoadingProgress.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mAutoShowH5Title && !TextUtils.isEmpty(title)
                        && !title.toLowerCase().contains("http")) {
                    setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that filePathCallback will be answered by this
                // activity, via openFileChooserImpl and the selection callbacks.
                openFileChooserImpl(filePathCallback);
                return true;
            }
        });

        mBasewebWv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes what lies under the long press; only an image gets a
                // menu, and other types are just logged.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result == null) {
                    return false;
                }
                switch (result.getType()) {
                    case WebView.HitTestResult.PHONE_TYPE: // 处理拨号
                        LogUtils.i("onLongClick处理拨号");
                        break;

                    case WebView.HitTestResult.EMAIL_TYPE: // 处理Email
                        LogUtils.i("onLongClick处理Email");
                        break;
                    case WebView.HitTestResult.GEO_TYPE:
                        LogUtils.i("onLongClickGEO_TYPE");
                        break;
                    case WebView.HitTestResult.IMAGE_TYPE:
                        LogUtils.i("onLongClick处理长按图片的菜单项");
                        //获取图片的路径
                        final String saveImagePath = result.getExtra();
                        CommonSelectDialog commonSelectDialog = new CommonSelectDialog(NewRootWebViewActivity.this);
                        String[] strings = new String[2];
                        strings[0] = getString(R.string.save_to_phone);
                        strings[1] = getString(R.string.canlcle);
                        commonSelectDialog.setData(strings);
                        String photoName = FileUtil.getFileName(saveImagePath);
                        // Target path is RootConfig.SYSTEM_PHOTO_PATH with the image's file name
                        // appended.
                        String storagePath = RootConfig.SYSTEM_PHOTO_PATH + photoName;
                        // Dialog item 0 downloads to storagePath; item 1 does nothing.
                        commonSelectDialog.setOnClickListener(new MyDownClickListener(saveImagePath, storagePath));
                        commonSelectDialog.show();
                        break;
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: // 带有链接的图片类型
                        LogUtils.i("onLongClickSRC_IMAGE_ANCHOR_TYPE");
                        break;
                    // 超链接
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                        LogUtils.i("onLongClick超链接");
                        break;
                }
                // Returns false in all cases, so the WebView's own long-press handling still runs.
                return false;
            }
        });
    }

    // Holds one long-pressed image's source URL and target path for the save dialog.
    private class MyDownClickListener implements CommonSelectDialog.OnClickListener {

        private String mImageUrl;
        private String mSaveImagePath;

        public MyDownClickListener(String imageUrl, String saveImagePath) {
            mImageUrl = imageUrl;
            mSaveImagePath = saveImagePath;
        }

        @Override
        public void onClickItem(View view, int position, SelectBean data) {
            switch (position) {
                case 0:
                    // Downloads the image; on success a toast is shown and the saved path goes to
                    // SystemUtil.scanPhoto, and on failure the toast appends the returned message.
                    UploadOrDownFileUtil.getDownFile(mImageUrl, mSaveImagePath, new UploadOrDownFileUtil.OnDownFileProgressListener() {

                        @Override
                        public void onSuceess(String filePath) {
                            ToastUtil.showMessage(R.string.save_success);
                            SystemUtil.scanPhoto(getApplicationContext(), filePath);

                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFail(Throwable throwable, String msg) {
                            ToastUtil.showMessage(getString(R.string.save_fail) + msg);
                        }
                    });
                    break;
                case 1:
                    break;
            }
        }
    }


    // Setting mUrl first means the host check in shouldOverrideUrlLoading compares links against
    // this URL.
    public void loadUrl(String url) {
        mUrl = url;
        mBasewebWv.loadUrl(url);
    }

    // Loads mUrl again, which is the last same-host URL the WebView navigated to.
    public void reLoadUrl() {
        mBasewebWv.loadUrl(mUrl);
    }

    /**
     * 设置是否支持缩放
     */
    public void setCanSupportZoom(boolean canZoom) {
        // Built-in zoom controls are turned on whatever canZoom is; only zoom support itself
        // follows the flag.
        WebSettings webSettings = mBasewebWv.getSettings();
        webSettings.setSupportZoom(canZoom); // 缩放
        webSettings.setBuiltInZoomControls(true); // 设置支持缩放
    }

    /**
     * 执行此方法,在下次重新定向的时候会清除之前的访问记录
     */
    public void clearPreviousRecords() {
        // Takes effect in doUpdateVisitedHistory on the next navigation, not at once.
        mClearPreviousRecords = true;
    }


    /**
     * 加载出错时显示错误页面
     *
     * @param reason 错误原因
     */
    private void loadingError(String reason) {
        // Reads the "pageerror.html" asset once and fills its format placeholders with reason via
        // String.format. An IOException there leaves the field empty, so the next call tries
        // again.
        if (TextUtils.isEmpty(mLoadingErrorData)) {
            try {
                InputStream open = getAssets().open("pageerror.html");
                mLoadingErrorData = FileUtil.readInStream(open);
                mLoadingErrorData = String.format(mLoadingErrorData, reason);
                // A null base URL loads the error HTML with no page origin.
                mBasewebWv.loadDataWithBaseURL(null, mLoadingErrorData, "text/html",
                        "UTF-8", null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mBasewebWv.loadDataWithBaseURL(null, mLoadingErrorData, "text/html",
                    "UTF-8", null);
        }
    }

    // Pending chooser callback from the page; each onShowFileChooser replaces it, and every
    // selection outcome answers it.
    private ValueCallback<Uri[]> mUploadMessage; //上传消息

    public void openFileChooserImpl(final ValueCallback<Uri[]> filePathCallback) {
        mUploadMessage = filePathCallback;
        CommonSelectDialog commonSelectDialog = new CommonSelectDialog(NewRootWebViewActivity.this);
        String[] strings = new String[3];
        strings[0] = getString(R.string.camera);
        strings[1] = getString(R.string.album);
        strings[2] = getString(R.string.canlcle);
        commonSelectDialog.setData(strings);
        commonSelectDialog.setOnClickListener(new CommonSelectDialog.OnClickListener() {
            @Override
            public void onClickItem(View view, int position, SelectBean data) {
                // Items 0 and 1 start the superclass's camera or album flow, whose result comes
                // back through selectPictureFilePath or cancleSelectPicture. Item 2 answers null
                // so the page's request ends with no file.
                switch (position) {
                    case 0:
                        selectPictureFromCamera();
                        break;
                    case 1:
                        selectPictureFromAlum();
                        break;
                    case 2:
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                        }
                }
            }
        });
        commonSelectDialog.show();
    }

    @Override
    public void selectPictureFilePath(String filePath, String photoName) {
        // An empty path means nothing was picked, so the page gets null rather than an empty
        // array.
        if (TextUtils.isEmpty(filePath)) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
        } else {
            Uri result = Uri.fromFile(new File(filePath));
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(new Uri[]{result});
            }
        }
    }

    @Override
    public void selectPictureFilePath(List<String> list, String photoName) {
        if (list != null && list.size() > 0) {
            // The set drops repeated paths: for example, ["/a.jpg", "/a.jpg", "/b.jpg"] gives two
            // Uris. The array order need not follow the list.
            HashSet<Uri> hs = new HashSet<>();
            for (int i = 0; i < list.size(); i++) {
                hs.add(Uri.fromFile(new File(list.get(i))));
            }
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(hs.toArray(new Uri[0]));
        } else {
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
        }
    }

    @Override
    public void cancleSelectPicture(String error) {
        // Cancelling still answers the stored callback with null, so the page's request does not
        // stay pending.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
    }

    @Override
    public void onBackPressed() {
        // With history navigation allowed, back goes to the previous page and leaves the activity
        // only from the first page.
        if (mCanBackPrevious) {
            if (mBasewebWv.canGoBack()) {
                mBasewebWv.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            // With history navigation off, back closes the activity at once, skipping the WebView
            // history and the superclass handler.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any load in progress before destroy releases the WebView; after this the view must
        // not be used.
        mBasewebWv.setVisibility(View.GONE);
        mBasewebWv.stopLoading();
        mBasewebWv.loadUrl(null);
        mBasewebWv.destroy();
    }


}
