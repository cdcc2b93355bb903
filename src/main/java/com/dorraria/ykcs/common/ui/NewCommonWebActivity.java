/*
 * Hosts a web page in a WebView and exposes bridge methods that the page's JavaScript can call.
 * Through them the page can show toasts, set or hide the title bar, copy text, open files, start
 * other screens and close the screen. The start url arrives through goWebActivity and is loaded in
 * onCreate. Bridge calls arrive off the UI thread, so view work is posted with runOnUiThread.
 * Office-style files need a server request for a preview url, and that request's subscription is
 * kept in subscribe and disposed in onDestroy.
 */
package com.dorraria.ykcs.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.NewRootWebViewActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingTestRateActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexFileDataBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexH5UrlBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.AnnexOfficeActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.AnnexPDFActivity;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 页面的webview
 */
public class NewCommonWebActivity extends NewRootWebViewActivity {

    /**
     * Request code passed when the page asks for the login screen.
     */
    private static final int REQUEST_LOGIN = 0x101;
    private HashMap<String, String> defaultParam;
    private String mEnterUrl;

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same web_url key that goWebActivity writes.
        mEnterUrl = getBundle().getString("web_url");

        loadUrl(mEnterUrl);
    }

    /**
     * Holds the latest annex preview request, set from doOnSubscribe so that it can be disposed if
     * the screen closes while the request is in flight.
     */
    private Disposable subscribe;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * Wraps the url in a Bundle stored under the bundle extra instead of putting it on the Intent
     * directly.
     */
    public static void goWebActivity(String url, Context context) {
        Intent intent = new Intent(context, NewCommonWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 状态栏设为白色并使用深色图标
     */
    @Override
    public void matchStatusBarColor() {
        // The light status bar flag exists only from API 23, so this method leaves older versions
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @JavascriptInterface
    public void gotOtherActivity(String claassName) {
        try {
            startActivity(new Intent(
                    NewCommonWebActivity.this, Class.forName(claassName)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    @JavascriptInterface
    public void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(msg);
            }
        });
    }

    @JavascriptInterface
    public void gotoLogin() {
        goActivity(LoginActivity.class, false, REQUEST_LOGIN);
    }

    /**
     * 关闭当前的activity
     */
    @JavascriptInterface
    public void finishCurrentActivity() {
        // RESULT_OK lets a caller that started this screen for a result see that the page closed
        // it.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * 写入标题栏标题
     */
    @JavascriptInterface
    public void writeTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The argument is a JSON string with a title key, e.g. {"title":"Orders"}. Bad
                    // JSON or a missing key is logged and the title is left as it is.
                    JSONObject jObject = new JSONObject(title);
                    titleViews.center_container_title_text.setText(jObject.getString("title"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void closeH5() {
        // Clears the inherited mCanBackPrevious flag, and does so without posting to the UI
        // thread.
        mCanBackPrevious = false;
    }

    @JavascriptInterface
    public void hideNavigationBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideTitleBar();
            }
        });
    }

    @JavascriptInterface
    public void showNavigationBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTitleBar();
            }
        });
    }

    @JavascriptInterface
    public void completeInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NewCommonWebActivity.this, EditInfoActivity.class);
                // 0x3DB ties this launch to the reload in onActivityResult.
                startActivityForResult(intent, 0x3DB);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x3DB && resultCode == RESULT_OK) {//资料编辑完成后刷新页面
            mBasewebWv.reload();
        }
    }

    /**
     * 将code拷贝到粘贴板中
     */
    @JavascriptInterface
    public void copyCode(final String json) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Expects JSON with a code key, e.g. {"code":"A1B2"}, whose value goes to the
                    // clipboard. Failures are only logged.
                    JSONObject jb = new JSONObject(json);
                    String code = jb.getString("code");
                    SystemUtil.copyTextToClip(getApplicationContext(), code);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @JavascriptInterface
    public void showSave(String fileData) {
        // Expects JSON with url, type and name. A missing key throws, and the call does nothing
        // beyond logging.
        try {
            JSONObject jb = new JSONObject(fileData);
            String fileUrl = jb.getString("url");
            String type = jb.getString("type");
            String name = jb.getString("name");
            AnnexFileDataBean annexFileDataBean = new AnnexFileDataBean(name, type, fileUrl);
            // Type is matched ignoring case. JPG or png opens the image viewer with one picture at
            // index 0, PDF opens the PDF screen with saving allowed, and anything else, such as
            // docx, goes to the server for a preview url.
            if (annexFileDataBean.type.equalsIgnoreCase("png") || annexFileDataBean.type.equalsIgnoreCase("jpg") || annexFileDataBean.type.equalsIgnoreCase("jpeg")) {
                ArrayList<PicturePathBean> mPicList = new ArrayList<>();
                mPicList.add(new PicturePathBean("", annexFileDataBean.url));
                ViewUtils.goGalleryActivity(NewCommonWebActivity.this, mPicList, 0);
            } else if (annexFileDataBean.type.equalsIgnoreCase("pdf")) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("annex_data", annexFileDataBean);
                bundle.putBoolean("annex_show_save", true);
                goActivity(AnnexPDFActivity.class, bundle, false);
            } else {
                getAnnexH5Url(annexFileDataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAnnexH5Url(final AnnexFileDataBean annexFileDataBean) {
        // Shows the loading view, and each of the three callbacks below hides it again.
        showLoadingView();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fileUrl", annexFileDataBean.url);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callbacks can touch views and start activities.
        RetrofitUtils.getInstance().getMeServceRetrofit()
                .getAnnexH5Url(hashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        subscribe = disposable;
                    }
                })
                .subscribe(new HttpResponseSubscriber<AnnexH5UrlBean>() {

                    @Override
                    public void onSuccess(AnnexH5UrlBean result) {
                        hideLoadingView();
                        // An empty or null preview url shows a toast and opens nothing.
                        if (TextUtils.isEmpty(result.previewUrl)) {
                            ToastUtil.showMessage("该文件暂时无法查看");
                        } else {
                            Bundle bundle = new Bundle();
                            // The preview url is passed through AppHelper.buildUrl and opened in
                            // the office viewer together with the original file data and the save
                            // flag.
                            bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), result.previewUrl, null, false));
                            bundle.putParcelable("annex_data", annexFileDataBean);
                            bundle.putBoolean("annex_show_save", true);
                            goActivity(AnnexOfficeActivity.class, bundle, false);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                        hideLoadingView();
                    }
                });
    }

    @JavascriptInterface
    public void cancleTBorder() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posts an update_order_data event on the default EventBus from the UI thread.
                EventBus.getDefault().post(new EvenBusMessageEvent("update_order_data"));
            }
        });
    }

    @JavascriptInterface
    public void markTest(final String markTest) {
        try {
            // Routes by isExam. A value of 1 with status 2 opens the rating screen as main
            // teacher, and 1 with any other status opens the speaking test not yet started. A
            // value of 2 opens the rating screen with the voice url and length as a non-main
            // teacher, and other values do nothing.
            JSONObject jObject = new JSONObject(markTest);
            String serviceId = jObject.getString("serviceId");
            int isExam = jObject.getInt("isExam");
            Bundle bundle = new Bundle();
            if (1 == isExam) {
                // status is read only when isExam is 1, so other pages may omit it.
                int status = jObject.getInt("status");
                if (status == 2) {
                    bundle.putString("evaluation_test_id", serviceId);
                    bundle.putString("order_end_time", jObject.getString("endTime"));
                    bundle.putBoolean("is_main_teacher", true);
                    goActivity(SpeakingTestRateActivity.class, bundle, true);
                } else {
                    bundle.putBoolean("evaluation_is_teacher", true);
                    bundle.putString("evaluation_test_id", serviceId);
                    bundle.putBoolean("speaking_test_is_start", false);
                    goActivity(SpeakingAbilityTestActivity.class, bundle, true);
                }
            } else if (2 == isExam) {
                bundle.putString("evaluation_test_id", serviceId);
                bundle.putString("order_end_time", jObject.getString("endTime"));
                bundle.putString("order_voice_url", jObject.getString("voiceUrl"));
                bundle.putInt("order_voice_time", jObject.getInt("voiceTime"));
                bundle.putBoolean("is_main_teacher", false);
                goActivity(SpeakingTestRateActivity.class, bundle, true);
            }
        } catch (Exception e) {
            // Any missing key or wrong type ends routing here with only a log entry. Since
            // goActivity is the last call in each branch, a screen is never started halfway.
            e.printStackTrace();
        }
    }
}
