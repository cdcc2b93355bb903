/*
 * Provides an abstract WebView screen that subclasses fill in through the initData and initWebView
 * hooks. onCreate inflates the layout, runs initData, then initView, which binds the views and
 * calls initWebView last. When a page asks for a file, openFileChooserImpl stores the WebView
 * callback and offers camera, album or cancel. The picture-selection overrides then answer that
 * one stored callback with file URIs or null. Back presses walk the WebView history before the
 * activity closes, and onDestroy tears the WebView down.
 */
package com.brarilin.framework.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brarilin.framework.R;
import com.brarilin.framework.bean.SelectBean;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.UploadOrDownFileUtil;
import com.brarilin.framework.view.CommonSelectDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint({"Registered", "JavascriptInterface"})
public abstract class RootWebViewActivity extends RootSelectPictureActivity {
    RelativeLayout mActivityBaseContainer;
    FrameLayout mContentContainer;
    public WebView mBasewebWv;
    public ProgressBar mBasewebPbLoadingProgress;
    public LinearLayout mBasewebLlLoading;
    // Holds the last URL given to loadUrl, so reLoadUrl can load it again; it stays empty until
    // loadUrl is called.
    public String mUrl = "";
    public boolean mAutoShowH5Title = true;
    // When true, back steps through WebView history and only finishes once none is left; when
    // false, back closes the screen at once.
    public boolean mCanBackPrevious = true;
    protected boolean mClearPreviousRecords;
    // Holds the formatted error page after the first successful read, so the err text given on the
    // first call is kept for every later call.
    private String mLoadingErrorData;
    private RelativeLayout mBasewebRl;
    public boolean mShowCloseButton;
    // Holds the WebView file-chooser callback stored by openFileChooserImpl; each selection or
    // cancel path answers it with URIs or null.
    private ValueCallback<Uri[]> mUploadMessage;

    // Does nothing by default; it runs at the end of initView, after every view field is bound, so
    // overrides can configure mBasewebWv.
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_webview);
        // initData runs before initView, so the view fields, including mBasewebWv, are still null
        // inside it.
        initData();
        initView();
    }

    public void initView() {
        // The left title button is labelled close but goes through onBackPressed, so it follows
        // the same history rules as the back key.
        titleViews.left_container_title_text.setText(R.string.close);
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mBasewebPbLoadingProgress = (ProgressBar) findViewById(
                R.id.baseweb_pb_loading_progress);
        mBasewebRl = (RelativeLayout) findViewById(R.id.baseweb_rl);
        mBasewebWv = (WebView) findViewById(R.id.baseweb_wv);
        mBasewebLlLoading = (LinearLayout) findViewById(R.id.baseweb_ll_loading);
        mActivityBaseContainer = (RelativeLayout) findViewById(
                R.id.activity_base_container);
        mContentContainer = (FrameLayout) findViewById(R.id.content_container);
        mActivityBaseContainer.setBackgroundResource(R.color.transparent);
        mContentContainer.setBackgroundResource(R.color.transparent);
        initWebView();
    }

    // Does nothing by default; see onCreate for when it runs.
    public void initData() {

    }

    public void loadUrl(String url) {
        mUrl = url;
        // Records the URL before loading so reLoadUrl repeats this exact address.
        mBasewebWv.loadUrl(url);
    }

    public void reLoadUrl() {
        mBasewebWv.loadUrl(mUrl);
    }

    public void setCanSupportZoom(boolean boo) {
        WebSettings webSettings = mBasewebWv.getSettings();
        webSettings.setSupportZoom(boo);// 是否支持缩放
        // Built-in zoom controls are switched on whatever boo is; only zoom support follows the
        // argument.
        webSettings.setBuiltInZoomControls(true);//添加右下角缩放按钮
    }

    /**
     * 清除以前的操作记录 用于在调用loadUrl之前调用
     */
    public void clearPreviousRecords() {
        mClearPreviousRecords = true;
    }

    private void loadingError(String err) {
        if (TextUtils.isEmpty(mLoadingErrorData)) {
            // On the first call, reads the asset page and fills its format specifiers with err
            // through String.format. If opening or reading throws IOException, it only prints the
            // trace and loads nothing. The cache then stays empty, so the next call tries again.
            try {
                InputStream is = getAssets().open("pageerror.html");//here load your local html file
                mLoadingErrorData = FileUtil.readInStream(is);
                mLoadingErrorData = String.format(mLoadingErrorData, err);
                mBasewebWv.loadDataWithBaseURL(null, mLoadingErrorData, "text/html", "UTF-8", null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mBasewebWv.loadDataWithBaseURL(null, mLoadingErrorData, "text/html", "UTF-8", null);
        }
    }

    public void openFileChooserImpl(ValueCallback<Uri[]> uploadMsg) {
        // Callback used to send a selected file back to the WebView.
        mUploadMessage = uploadMsg;
        CommonSelectDialog dialog = new CommonSelectDialog(RootWebViewActivity.this);
        String[] contents = {getString(R.string.camera), getString(R.string.album), getString(R.string.canlcle)};
        dialog.setData(contents);
        dialog.setOnClickListener(new CommonSelectDialog.OnClickListener() {
            @Override
            public void onClickItem(View v, int position, SelectBean data) {
                // Positions follow the contents array: 0 camera, 1 album, 2 cancel; cancel answers
                // null straight away.
                switch (position) {
                    case 0://拍照
                        selectPictureFromCamera();
                        break;
                    case 1://从相册选择
                        selectPictureFromAlum();
                        break;
                    case 2://取消
                        if (mUploadMessage != null)
                            mUploadMessage.onReceiveValue(null);
                        break;
                    default:
                        break;

                }
            }
        });
        dialog.show();
    }

    @Override
    public void selectPictureFilePath(String path, String waterText) {
        // An empty or null path is reported to the page as no selection.
        if (TextUtils.isEmpty(path)) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
        } else {

            File file = new File(path);
            // Uri.fromFile produces a file-scheme URI for the local path.
            Uri photoURI = Uri.fromFile(file);
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(new Uri[]{photoURI});
            }
        }
    }

    @Override
    public void selectPictureFilePath(List<String> path, String waterText) {
        if (path != null && path.size() > 0) {
            // A HashSet drops repeated paths, so [a, a, b] yields two URIs, and the array order
            // need not match the input order.
            Set<Uri> set = new HashSet<>();
            for (String s : path) {
                set.add(Uri.fromFile(new File(s)));
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(set.toArray(new Uri[0]));
            }

        } else {
            // A null or empty list is reported as no selection.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
        }
    }

    @Override
    public void cancleSelectPicture(String waterText) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }


    }

    @Override
    public void onBackPressed() {

        if (mCanBackPrevious) {
            // Example: with two pages in history and mCanBackPrevious true, the first press goes
            // back one page. A later press with no history left sets RESULT_OK and closes the
            // screen.
            if (mBasewebWv.canGoBack()) {
                mBasewebWv.goBack();
            } else {
                setResult(Activity.RESULT_OK);
                super.onBackPressed();
            }
        } else {
            // RESULT_OK is set on both exit paths, so a caller sees the same result either way.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides, stops and blanks the WebView, in that order, before destroy releases it.
        mBasewebWv.setVisibility(View.GONE);
        mBasewebWv.stopLoading();
        mBasewebWv.loadUrl(null);
        mBasewebWv.destroy();
    }

    // Dialog listener in which only position 0 acts: it downloads mImageUrl to mSaveImagePath.
    // Success shows a toast and scans the saved file into media; failure shows a toast with the
    // error message.
    public class MyDownClickListener implements CommonSelectDialog.OnClickListener {
        private String mImageUrl;
        private String mSaveImagePath;

        public MyDownClickListener(String imageUrl, String saveImagePath) {
            mImageUrl = imageUrl;
            mSaveImagePath = saveImagePath;
        }

        @Override
        public void onClickItem(View v, int position, SelectBean data) {
            if (position == 0) {//下载
                UploadOrDownFileUtil.getDownFile(mImageUrl, mSaveImagePath, new UploadOrDownFileUtil.OnDownFileProgressListener() {
                    @Override
                    public void onSuceess(String savePath) {
                        ToastUtil.showMessage(R.string.save_success);
                        SystemUtil.scanPhoto(getApplicationContext(), savePath);
                    }

                    @Override
                    public void onFail(Throwable throwable, String strMsg) {
                        ToastUtil.showMessage(getString(R.string.save_fail) + strMsg);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }

        }
    }
}
