/*
 * Hosts a web page in a WebView and bridges it to native screens, sharing, file previews and the
 * app's login state. The starting URL arrives under the "web_url" bundle key; goWebActivity is one
 * caller that sets it. The page's cookies are rebuilt from getCookie() when the WebView is set up,
 * and again on a login event. JavaScript calls the activity through the interface named "adf", and
 * toApp routes JSON commands by their "type" field. Two RxBus subscriptions and one network
 * request are held as Disposables until onDestroy.
 */
package com.dorraria.ykcs.common.ui;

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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.FileUrlBean;
import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.RootWebViewActivity;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEventDecoConsumer;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.CookieUtil;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.view.CommonSelectDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.ShareHelper;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingTestRateActivity;
import com.dorraria.ykcs.business.live.bean.LiveShareInfoBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexFileDataBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexH5UrlBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.AnnexOfficeActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.AnnexPDFActivity;
import com.dorraria.ykcs.business.task.JumpUtils;
import com.dorraria.ykcs.business.task.bean.SchamaBean;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.common.bean.CommonShareBean;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.widget.CommonShareDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommonWebActivity extends RootWebViewActivity {
    /**
     * Request code passed when gotoLogin starts LoginActivity; 0x101 is 257.
     */
    private static final int REQUEST_LOGIN = 0x101;
    /**
     * Created only if the user was logged out when the page opened, so it may stay null; onDestroy
     * checks for null before disposing it.
     */
    private Disposable subscribe;
    /**
     * Subscription that reloads the page on a true event; it exists for the whole life of the
     * activity.
     */
    private Disposable twoSubscribe;
    /**
     * Holds the in-flight annex preview request from getAnnexH5Url so that onDestroy can dispose
     * it.
     */
    private Disposable annexSubscribe;
    /**
     * Host of the entry URL; shouldOverrideUrlLoading compares every navigation against it to
     * decide what stays inside the WebView.
     */
    private String mEnterUrl;
    //H5中的Cookies
    private HashMap<String, String> defaultParam;

    /**
     * Created lazily by whichever JSON handler runs first, then reused.
     */
    private Gson mGson;
    private CommonShareDialog mCommonShareDialog;
    /**
     * Set from the JavaScript bridge thread by isAudioPay and read on the main thread in onPause.
     */
    private boolean mIsPaly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideDivider();
        // The key "web_url" must match the one goWebActivity and getAnnexH5Url put in the bundle.
        mEnterUrl=getBundle().getString("web_url");
        loadUrl(mEnterUrl);
        if (!AppHelper.isLoggedIn()) {
            // Subscribes only while logged out, so that a later successful login can refresh the
            // page's cookies without a reload.
            subscribe = RxBus.getDefault().getDecoFlowable(Boolean.class).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxEventDecoConsumer<Boolean>(4) {
                        @Override
                        public void onReceiveEvent(Boolean baseEvent) {
                            super.onReceiveEvent(baseEvent);
                            if (baseEvent && AppHelper.isLoggedIn(getApplicationContext())) {
                                // Old cookies are cleared before syncing so that values from the
                                // logged-out session do not remain next to the new ones.
                                CookieUtil.removeAllCookie(com.dorraria.ykcs.common.ui.CommonWebActivity.this);
                                CookieUtil.syncCookie(getCookie(), com.dorraria.ykcs.common.ui.CommonWebActivity.this);
                                LogUtils.d("CommonWebActivity",getCookie());
                                // Tells the page through its own setCookie function that cookies
                                // changed, rather than reloading it.
                                mBasewebWv.loadUrl("javascript:setCookie('key','value','1');");
                            }
                        }
                    });
        }
        /**
         * 页面重新拉取数据
         */
        twoSubscribe = RxBus.getDefault().getDecoFlowable(Boolean.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxEventDecoConsumer<Boolean>(8) {
                    @Override
                    public void onReceiveEvent(Boolean b) {
                        super.onReceiveEvent(b);
                        if (b) {
                            mBasewebWv.reload();
                        }
                    }
                });
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initWebView() {
        // All settings are applied here, before loadUrl runs in onCreate after super.onCreate,
        // provided the base class calls initWebView from its own onCreate.
        WebSettings settings = mBasewebWv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        // Geolocation data is stored in the app-private "database" directory, which other apps
        // cannot read.
        String dir = this.getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(dir);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);

        setCanSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // Together with clearCache(true) below, LOAD_NO_CACHE makes every load come from the
        // network, so pages never show stale data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        // 设置字符集编码
        settings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop (API 21); compatibility mode
            // lets an HTTPS page load some HTTP resources such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置字体尺寸为Normal
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        //清除缓存
        mBasewebWv.clearCache(true);
        // Cookies are rebuilt from the current default request parameters so the page is sent the
        // same session values as native network calls.
        CookieUtil.removeAllCookie(this);
        CookieUtil.syncCookie(getCookie(), this);
        // Passes the WebView to the Sensors Data analytics SDK; the two boolean arguments are
        // passed as given.
        SensorsDataAPI.sharedInstance().showUpWebView(mBasewebWv, false, true);
        mBasewebWv.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Exposes this activity to page scripts as the object "adf"; only methods marked
        // @JavascriptInterface can be called, as adf.methodName(args).
        mBasewebWv.addJavascriptInterface(this, "adf");
        mBasewebWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String mUrl) {
                LogUtils.i("shouldOverrideUrlLoading" + mUrl);
                if (mEnterUrl != null && !TextUtils.equals(Uri.parse(mUrl).getHost(), Uri.parse(mEnterUrl).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                CommonWebActivity.this.mUrl = mUrl;
                return false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                LogUtils.i("doUpdateVisitedHistory" + url + isReload);
                // The flag is reset after one clear, so only the history before the page just
                // visited is dropped; that page becomes the root of the back stack.
                if (mClearPreviousRecords) {
                    //清除历史记录
                    mBasewebWv.clearHistory();
                    mClearPreviousRecords = false;
                }
                // When the close button is in use, the left title text is shown only while the
                // WebView has history to go back to.
                if (mShowCloseButton) {
                    //如果不能后退，就隐藏后退按钮
                    if (view.canGoBack()) {
                        titleViews.left_container_title_text.setVisibility(View.VISIBLE);
                    } else {
                        titleViews.left_container_title_text.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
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
                //显示loading界面
                mBasewebLlLoading.setVisibility(View.VISIBLE);
                mBasewebPbLoadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //隐藏loading界面
                mBasewebLlLoading.setVisibility(View.GONE);
                mBasewebPbLoadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                view.getUrl();
                // Android M系统才有该重载方法
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    error.getErrorCode();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

        });

        mBasewebWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //显示进度
                mBasewebPbLoadingProgress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Skips empty titles and any title containing "http" in any letter case, so a page
                // without a title tag, which reports its URL as the title, does not put that URL
                // in the title bar.
                if (mAutoShowH5Title && !TextUtils.isEmpty(title) && !title.toLowerCase().contains("http")) {
                    setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openFileChooserImpl(filePathCallback);
                return true;
            }
        });
        mBasewebWv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only IMAGE_TYPE hits start an action; the other types are logged. The method
                // returns false in every case, so the WebView still runs its default long-press
                // handling.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.UNKNOWN_TYPE:
                        break;
                    case WebView.HitTestResult.PHONE_TYPE: // 处理拨号
                        LogUtils.i("onLongClick处理拨号");
                        break;
                    case WebView.HitTestResult.EMAIL_TYPE: // 处理Email
                        LogUtils.i("onLongClick处理Email");
                        break;
                    case WebView.HitTestResult.GEO_TYPE:
                        LogUtils.i("onLongClickGEO_TYPE");
                        break; // 电子地图
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:// 超链接
                        LogUtils.i("onLongClick超链接");
                        break;
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        LogUtils.i("onLongClickSRC_IMAGE_ANCHOR_TYPE");
                        break;
                    case WebView.HitTestResult.IMAGE_TYPE: // 处理长按图片的菜单项
                        LogUtils.i("onLongClick处理长按图片的菜单项");
                        //获取图片的路径
                        String picUrl = result.getExtra();
                        CommonSelectDialog commonSelectDialog = new CommonSelectDialog(CommonWebActivity.this);
                        commonSelectDialog.setData(new String[]{getString(R.string.save_to_phone), getString(R.string.canlcle)});
                        String fileName = FileUtil.getFileName(picUrl);
                        // The saved image goes into the shared photo directory under the name
                        // taken from its URL; two images with the same file name map to the same
                        // path.
                        String imagePath = RootConfig.SYSTEM_PHOTO_PATH + fileName;
                        commonSelectDialog.setOnClickListener(new MyDownClickListener(picUrl, imagePath));
                        commonSelectDialog.show();
                        break;
                    // 默认未知
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        // The page's playback state is saved in lastPlayed before it is stopped, so it is known
        // whether audio was playing when the screen left the foreground.
        super.onPause();
        LogUtils.d("ArticleDetailFragment", "last******" + mIsPaly);
        lastPlayed = mIsPaly;
        if (mIsPaly) {
            stopPlayAudio();
        }
    }

    private boolean lastPlayed;

    /**
     * Audio is controlled only by the page script; this runs the page's appPlayA function.
     */
    public void stopPlayAudio() {
        mBasewebWv.loadUrl("javascript:appPlayA()");
    }

    public void startPlayAudio() {
        mBasewebWv.loadUrl("javascript:appPlayA()");
    }

    /**
     * Called by the page to report whether audio is playing; Boolean.parseBoolean returns true
     * only for "true" in any letter case, and false for any other text or null.
     */
    @JavascriptInterface
    public void isAudioPay(final String s) {
        mIsPaly = Boolean.parseBoolean(s);
        LogUtils.d("ArticleDetailFragment", "isAudioPay*******" + mIsPaly);
    }

    @Override
    protected void onDestroy() {
        // Every subscription is disposed so that later RxBus events or the network response do not
        // reach this finished activity.
        super.onDestroy();
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        if (null != twoSubscribe && !twoSubscribe.isDisposed()) {
            twoSubscribe.dispose();
        }
        if (null != annexSubscribe && !annexSubscribe.isDisposed()) {
            annexSubscribe.dispose();
        }
    }

    /**
     * Builds the same bundle layout that onCreate reads: the URL under "web_url", and the bundle
     * under the extra "bundle". Starting an activity from a non-activity context may need
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void goWebActivity(String allUrl, Context context) {

        Intent intent = new Intent(context, CommonWebActivity.class);
        Bundle b = new Bundle();
        b.putString("web_url", allUrl);
        intent.putExtra("bundle", b);
        context.startActivity(intent);
    }

    @Override
    public void matchStatusBarColor() {
        // The light status-bar flag was added in Android M (API 23); it switches the status-bar
        // icons to dark so they stay visible on the white background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * h5调转原生页
     *
     * @param s 类名
     */
    @JavascriptInterface
    public void gotOtherActivity(String s) {
        // The page passes a fully qualified class name. If it is not found, only the stack trace
        // is logged, and the web page still closes because finish() runs either way.
        try {
            startActivity(new Intent(this, Class.forName(s)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        this.finish();
    }

    @JavascriptInterface
    public void showMessage(final String msg) {
        // Bridge methods run on a WebView background thread, so the toast is posted to the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(msg);
            }
        });
    }

    @JavascriptInterface
    public void gotoPayOrder(String s) {

    }

    @JavascriptInterface
    public void toApp(String shcemaStr) {
        // Input is a JSON object with "type" and "data" fields parsed as SchamaBean. "share" adds
        // a share button, "setShare" opens the share dialog at once, "previewOrder" opens a
        // picture gallery, "showShare" adds share and resume buttons, and any other type goes to
        // JumpUtils.jump.
        LogUtils.d("toApp",shcemaStr);
        //解析通知
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGson == null) {
                    mGson = new Gson();
                }
                SchamaBean bean = mGson.fromJson(shcemaStr, SchamaBean.class);
                if (bean.getType().equals("share")) {
                    goShare(bean.getData());
                } else if (bean.getType().equals("setShare")) {
                    h5Share(bean.getData());
                } else if (bean.getType().equals("previewOrder")) {
                    goToGalleryActivity(bean.getData());
                } else if (bean.getType().equals("showShare")) {
                    goJob(bean.getData());
                } else {
                    JumpUtils.jump(com.dorraria.ykcs.common.ui.CommonWebActivity.this, bean);
                }
            }
        });
    }

    /**
     * Unlike goShare, this adds two title-bar buttons, with 15dp of padding (converted by dip2qx)
     * on the outer sides: a share button for the bean parsed from json, and a resume button.
     */
    private void goJob(String json) {
        if (mGson == null) {
            mGson = new Gson();
        }
        final LiveShareInfoBean bean = mGson.fromJson(json, LiveShareInfoBean.class);
        titleViews.right_container_right_image.setVisibility(View.VISIBLE);
        titleViews.right_container_right_image.setPadding(0, SystemUtil.dip2qx(CommonWebActivity.this, 15), SystemUtil.dip2qx(CommonWebActivity.this, 15), SystemUtil.dip2qx(CommonWebActivity.this, 15));
        titleViews.right_container_right_image.setImageDrawable(getResources().getDrawable(R.drawable.share_icon));
        titleViews.right_container_right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareInfoSuc(bean);
            }
        });
        titleViews.right_container_left_image.setVisibility(View.VISIBLE);
        titleViews.right_container_left_image.setPadding(SystemUtil.dip2qx(CommonWebActivity.this, 15), SystemUtil.dip2qx(CommonWebActivity.this, 15), 0, SystemUtil.dip2qx(CommonWebActivity.this, 15));
        titleViews.right_container_left_image.setImageDrawable(getResources().getDrawable(R.drawable.resume_icon));
        titleViews.right_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, not when the button is made, so logging in after
                // the page loads routes later taps to EditInfoActivity.
                if (AppHelper.isLoggedIn(getApplicationContext())) {
                    goActivity(EditInfoActivity.class, false);
                } else {
                    goActivity(LoginActivity.class, false);
                }
            }
        });
    }

    /**
     * goToGalleryActivity
     */
    private void goToGalleryActivity(String data) {
        // data must be JSON whose fileUrl list holds image URLs. Each URL becomes a
        // PicturePathBean with an empty first argument, and the gallery opens at index 0.
        LogUtils.i(data);
        ArrayList<PicturePathBean> arrayList = new ArrayList<>();
        if (mGson == null) {
            mGson = new Gson();
        }
        FileUrlBean fileUrlBean = mGson.fromJson(data, FileUrlBean.class);
        for (String url : fileUrlBean.getFileUrl()) {
            PicturePathBean bean = new PicturePathBean("", url);
            arrayList.add(bean);
        }

        ViewUtils.goGalleryActivity(this, arrayList, 0);
    }

    /**
     * 注册可分享范围内H5需要分享的数据
     *
     * @param json
     */
    public void h5Share(String json) {
        if (mGson == null) {
            mGson = new Gson();
        }
        LogUtils.d("h5Share",json);
        LiveShareInfoBean bean = mGson.fromJson(json, LiveShareInfoBean.class);
        getShareInfoSuc(bean);
    }

    /**
     * 直接分享
     *
     * @param json
     */
    public void goShare(String json) {
        if (mGson == null) {
            mGson = new Gson();
        }
        LogUtils.d("goShare",json);
        // The parsed bean is captured by the click listener, so every tap shares the same data
        // until a later call replaces the listener.
        final LiveShareInfoBean bean = mGson.fromJson(json, LiveShareInfoBean.class);
        titleViews.right_container_right_image.setVisibility(View.VISIBLE);
        titleViews.right_container_right_image.setImageDrawable(getResources().getDrawable(R.drawable.share_icon));
        titleViews.right_container_right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareInfoSuc(bean);
            }
        });
    }

    /**
     * A new dialog is built on each call. Choosing a platform passes the bean's title, URL,
     * content and image to ShareHelper.share, and only a share error is logged. The field is set
     * to null after a choice or a cancel.
     */
    public void getShareInfoSuc(final LiveShareInfoBean info) {
        mCommonShareDialog = new CommonShareDialog(this);
        mCommonShareDialog.setOnClickShareListener(new CommonShareDialog.OnClickShareListener() {
            @Override
            public void onClickItem(CommonShareBean b) {
                ShareHelper.share(com.dorraria.ykcs.common.ui.CommonWebActivity.this,
                        info.getShareTitle(), info.getShareUrl(), info.getShareContent(), info.getShareImage(),
                        false, b.platform, new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                LogUtils.d("goShare",throwable.getMessage());
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
                mCommonShareDialog = null;
            }

            @Override
            public void onClickCancle() {
                mCommonShareDialog = null;
            }
        });
        mCommonShareDialog.show();

    }

    @JavascriptInterface
    public void gotoLogin() {
        // Opens LoginActivity for a result under REQUEST_LOGIN.
        goActivity(LoginActivity.class, false, REQUEST_LOGIN);
    }

    /**
     * 关闭移动端当前页
     */
    @JavascriptInterface
    public void finishCurrentActivity() {
        // RESULT_OK tells an activity that started this page for a result that the page closed
        // itself.
        this.setResult(RESULT_OK);
        finish();
    }

    @JavascriptInterface
    public void writeTitle(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    titleViews.center_container_title_text.setText(jsonObject.getString("title"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void closeH5() {
        // The page calls this to clear the inherited mCanBackPrevious flag.
        mCanBackPrevious = false;
    }

    /**
     * 隐藏标题栏
     */
    @JavascriptInterface
    public void hideNavigationBar() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideTitleBar();
            }
        });
    }

    @JavascriptInterface
    public void showNavigationBar() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTitleBar();
            }
        });
    }

    @JavascriptInterface
    public void completeInfo() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CommonWebActivity.this, EditInfoActivity.class);
                // 987 is the request code that onActivityResult checks, so returning RESULT_OK
                // from EditInfoActivity reloads this page.
                CommonWebActivity.this.startActivityForResult(intent, 987);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 987 && resultCode == RESULT_OK) {
            //完善信息成功，刷新一次页面
            mBasewebWv.reload();
        }

    }

    @JavascriptInterface
    public void copyCode(final String jsonData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String code = jsonObject.getString("code");
                    SystemUtil.copyTextToClip(getApplicationContext(), code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 附件预览
     *
     * @param json
     */
    @JavascriptInterface
    public void showSave(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.getString("url");
            String type = jsonObject.getString("type");
            String name = jsonObject.getString("name");

            AnnexFileDataBean bean = new AnnexFileDataBean(name, type, url);

            if (bean.type.equalsIgnoreCase("png") || bean.type.equalsIgnoreCase("jpg") || bean.type.equalsIgnoreCase("jpeg")) {
                ArrayList<PicturePathBean> arrayList = new ArrayList<>();
                PicturePathBean pictureBean = new PicturePathBean("", bean.url);
                arrayList.add(pictureBean);
                ViewUtils.goGalleryActivity(this, arrayList, 0);
            } else if (bean.type.equalsIgnoreCase("pdf")) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("annex_data", bean);
                // annex_show_save is set to true in both preview paths, so the PDF and Office
                // viewers get the same flag.
                bundle.putBoolean("annex_show_save", true);
                goActivity(AnnexPDFActivity.class, bundle, false);
            } else {
                getAnnexH5Url(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAnnexH5Url(final AnnexFileDataBean annexFileDataBean) {
        // The loading view shown here is hidden in each of the success, error and failure
        // callbacks, so no outcome leaves it on screen.
        showLoadingView();
        HashMap<String, String> param = new HashMap<>();
        param.put("fileUrl", annexFileDataBean.url);
        RetrofitUtils.getInstance().getMeServceRetrofit().getAnnexH5Url(param)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<AnnexH5UrlBean>() {
                    @Override
                    public void doSubscribe(Disposable d) {
                        // The Disposable is stored as soon as the request subscribes, so onDestroy
                        // can cancel a request that is still running.
                        annexSubscribe = d;
                    }

                    @Override
                    public void onSuccess(AnnexH5UrlBean annexH5UrlBean) {
                        hideLoadingView();
                        // An empty preview URL gets a toast saying the file cannot be viewed for
                        // now; otherwise the URL goes through AppHelper.buildUrl and opens in
                        // AnnexOfficeActivity.
                        if (TextUtils.isEmpty(annexH5UrlBean.previewUrl)) {
                            ToastUtil.showMessage("该文件暂时无法查看");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), annexH5UrlBean.previewUrl, null, false));
                            bundle.putParcelable("annex_data", annexFileDataBean);
                            bundle.putBoolean("annex_show_save", true);
                            goActivity(AnnexOfficeActivity.class, bundle, false);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();
                    }
                });
    }

    @JavascriptInterface
    public void cancleTBorder() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Posts the "update_order_data" EventBus message; any subscriber for that message
                // reacts, and this page does not.
                EventBus.getDefault().post(new EvenBusMessageEvent("update_order_data"));
            }
        });
    }

    @JavascriptInterface
    public void markTest(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String serviceid = jsonObject.getString("serviceId");
            int isStarted = jsonObject.getInt("isExam");
            Bundle bundle = new Bundle();
            if (1 == isStarted) {
                int status = jsonObject.getInt("status");
                if (status == 2) {
                    //跳转评分
                    bundle.putString("evaluation_test_id", serviceid);
                    String endTime = jsonObject.getString("endTime");
                    bundle.putString("order_end_time", endTime);
                    bundle.putBoolean("is_main_teacher", true);
                    goActivity(SpeakingTestRateActivity.class, bundle, true);
                } else {
                    //跳转到语言能力考试
                    bundle.putBoolean("evaluation_is_teacher", true);
                    bundle.putString("evaluation_test_id", serviceid);
                    bundle.putBoolean("speaking_test_is_start", false);
                    goActivity(SpeakingAbilityTestActivity.class, bundle, true);
                }
            } else if (2 == isStarted) {
                //跳转评分
                bundle.putString("evaluation_test_id", serviceid);
                //order_end_time
                String endTime = jsonObject.getString("endTime");
                bundle.putString("order_end_time", endTime);
                //录音文件
                String voiceUrl = jsonObject.getString("voiceUrl");
                bundle.putString("order_voice_url", voiceUrl);
                // voiceTime must be a JSON number; getInt throws if it is missing or cannot be
                // read as a number, and the catch cancels the navigation.
                int voiceTime = jsonObject.getInt("voiceTime");
                bundle.putInt("order_voice_time", voiceTime);
                bundle.putBoolean("is_main_teacher", false);
                goActivity(SpeakingTestRateActivity.class, bundle, true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取cookie
     */
    public Map<String, String> getCookie() {
        // The default parameters are read again on each call, so cookie syncs after login use the
        // current session values, not those cached when the page opened.
        defaultParam = RetrofitUtils.geAlltDefaultParam();
        return defaultParam;
    }
}
