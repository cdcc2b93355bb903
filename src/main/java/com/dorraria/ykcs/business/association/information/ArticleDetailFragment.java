/*
 * Shows one article as a web page inside a WebView, with native controls around it for the author
 * header, sharing, upvoting, collecting and commenting. ArticleDetailPresenter loads the article
 * data, and the fragment draws it through showArticleDetail and setArticleInfo. The page and the
 * fragment call each other in both directions. The page calls Java through the "adf" bridge
 * methods (showAuthor, gotoLogin, gotoUser, addComment, isAudioPay), and Java calls page functions
 * by loading javascript: URLs. The commentId field holds the reply target between addComment and
 * the publish button, and is cleared whenever the input box closes. mIsPaly and lastPlayed carry
 * the page's audio state across pause and resume.
 */
package com.dorraria.ykcs.business.association.information;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEvent;
import com.brarilin.framework.core.RxEventDecoConsumer;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.AnimationUtil;
import com.brarilin.framework.utils.CookieUtil;
import com.brarilin.framework.utils.JsonUtils;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.SystemAppUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.ShareHelper;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.association.bean.ArticleBean;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.common.bean.CommonShareBean;
import com.dorraria.ykcs.common.bean.ShareInfoBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.widget.CommonShareDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 文章详情
 */
public class ArticleDetailFragment extends RootFragment<ArticleDetailFragment, ArticleDetailPresenter> {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_author_name)
    TextView tvAuthorName;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;

    @BindView(R.id.iv_author_header)
    ImageView ivAuthorHeader;
    @BindView(R.id.tv_share)
    TextView tvShare;

    @BindView(R.id.ll_comment_click)
    LinearLayout llCommentClick;
    @BindView(R.id.ll_comment_click_area)
    LinearLayout ll_comment_click_area;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_vote_up)
    TextView tvVoteUp;
    @BindView(R.id.tv_collection)
    TextView tvCollection;

    @BindView(R.id.et_article_comment)
    EditText etArticleComment;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_publish_comment)
    Button btnPublishComment;
    @BindView(R.id.rl_comment_input_box)
    RelativeLayout rlCommentInputBox;

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Released in onDestroyViewLazy; ButterKnife then sets the bound view fields back to null.
     */
    private Unbinder unbinder;
    private View view_empty;


    public ProgressBar mBasewebPbLoadingProgress;
    /**
     * Audio state as last reported by the page through isAudioPay; false until the page reports.
     */
    private boolean mIsPaly = false;
    /**
     * Login-result subscription; only created when the user was logged out at view creation, and
     * disposed when the view is destroyed.
     */
    private Disposable subscribe;

    /**
     * Needs a non-null host activity. When that activity was started with a data URI, articleId is
     * read from its query. scrollComment becomes true when the commentId parameter is missing or
     * empty, and onPageFinished then scrolls to the comments.
     */
    @Override
    protected void createPresenter() {
        Bundle bundle = getArguments();
        mPresenter = new ArticleDetailPresenter(bundle);
        Intent launchIntent = getActivity().getIntent();
        if (launchIntent.getData() != null) {
            mPresenter.articleId = launchIntent.getData().getQueryParameter("articleId");
            mPresenter.scrollComment = TextUtils.isEmpty(launchIntent.getData().getQueryParameter("commentId"));
        }
    }

    /**
     * Reloads both sources together: the native article data through the presenter, and the page
     * for the same articleId. The progress bar is shown at once, and onPageFinished hides it
     * again.
     */
    @Override
    public void refresh() {
        mBasewebPbLoadingProgress.setVisibility(View.VISIBLE);
        mPresenter.loadArticleDetail();
        webView.loadUrl(
                AppHelper.buildUrl(getActivity(), "static/#/articleDetail?articleId=" + mPresenter.articleId, null, true)
        );
    }


    private RelativeLayout rl_container;
    private LinearLayout ll_author_info;

    /**
     * Views are bound before any field is touched, and the WebView is configured before its first
     * load so that settings, cookies and the bridge are already in place. The progress bar is also
     * looked up before loadUrl, because the WebViewClient callbacks use it as soon as loading
     * starts.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        unbinder = ButterKnife.bind(this, contentView);
        removePreviewLayout();
        if (getActivity() instanceof ArticleDetailActivity) {
            rlTitleBar.setVisibility(View.VISIBLE);
        }
        view_empty = findViewById(R.id.view_empty);
        setTitleBarHeight((int) getResources().getDimension(R.dimen.dp_44));
        initWebView();

        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        mBasewebPbLoadingProgress = (ProgressBar) findViewById(R.id.baseweb_pb_loading_progress);
        ll_author_info = (LinearLayout) findViewById(R.id.ll_author_info);
        webView.loadUrl(
                AppHelper.buildUrl(getActivity(), "static/#/articleDetail?articleId=" + mPresenter.articleId, null, true)
        );
        mPresenter.loadArticleDetail();
        // Only a logged-out user can log in from this screen, so the login event is watched only
        // in that case.
        if (!AppHelper.isLoggedIn()) {
            subscribe = RxBus.getDefault().getDecoFlowable(Boolean.class)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxEventDecoConsumer<Boolean>(4) {
                        @Override
                        public void onReceiveEvent(Boolean o) {
                            super.onReceiveEvent(o);
                            //登录成功后重新同步Cookie
                            if (o) {
                                ll_author_info.setVisibility(View.GONE);
                                CookieUtil.removeAllCookie(getActivity());
                                CookieUtil.syncCookie(RetrofitUtils.geAlltDefaultParam(), getActivity());
                                webView.loadUrl("javascript:setCookie('key','value','1');");
                            }
                        }
                    });
        }

        view_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentInputBox();
            }
        });
    }

    /**
     * Clearing commentId here means the next comment opened from the bottom bar is sent with a
     * null reply target.
     */
    public void hideCommentInputBox() {
        SystemAppUtil.hideSoftInputFromWindow(getActivity(), etArticleComment);
        AnimationUtil.addDelayedTransition(rl_container);
        rlCommentInputBox.setVisibility(View.GONE);
        commentId = null;
    }

    /**
     * Playback state saved in onPauseLazy, so onResumeLazy can restart audio that was playing when
     * the screen left.
     */
    private boolean lastPlayed;

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Restarts only when audio was playing at the last pause and the page does not already
        // report playback.
        if (!mIsPaly && lastPlayed) {
            startPlayAudio();
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        LogUtils.d("ArticleDetailFragment", "last******" + mIsPaly);
        lastPlayed = mIsPaly;
        if (mIsPaly) {
            stopPlayAudio();
        }
    }


    /**
     * Sends the same page call as startPlayAudio; onPauseLazy only sends it while mIsPaly is true.
     */
    public void stopPlayAudio() {
        webView.loadUrl("javascript:appPlayA()");
    }

    public void startPlayAudio() {
        webView.loadUrl("javascript:appPlayA()");
    }

    /**
     * Called by the page through the bridge with a string. Boolean.parseBoolean returns true only
     * for a case-insensitive "true"; any other value, null included, gives false.
     */
    @JavascriptInterface
    public void isAudioPay(String isPay) {
        mIsPaly = Boolean.parseBoolean(isPay);
        LogUtils.d("ArticleDetailFragment", "isAudioPay*******" + mIsPaly);

    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        super.onDestroy();
        webView.destroy();
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        unbinder.unbind();
    }


    /**
     * Vote and collection first send a logged-out user to login. After that they need the
     * presenter's articleBean, so taps made before the article data arrives do nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_share, R.id.tv_comment, R.id.tv_vote_up,
            R.id.tv_collection, R.id.ll_comment_click, R.id.btn_cancel, R.id.btn_publish_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_share:
                //分享
                if (mPresenter.articleBean != null) {
                    mPresenter.getShareInfo();
                }
                break;
            // Bottom-bar entry starts a top-level comment, so any reply target left from
            // addComment is dropped first.
            case R.id.ll_comment_click:
                commentId = null;
                showCommentInputBox();
                break;
            // The comment counter only asks the page to scroll to its comment section; it does not
            // open the input box.
            case R.id.tv_comment:
                //评论
                showCommentCanClickArea();
                break;
            case R.id.tv_vote_up:
                //点赞
                if (!AppHelper.isLoggedIn()) {
                    goActivity(LoginActivity.class, false);
                    return;
                }
                if (mPresenter.articleBean != null) {
                    mPresenter.voteUp();
                }
                break;
            case R.id.tv_collection:
                //收藏
                if (!AppHelper.isLoggedIn()) {
                    goActivity(LoginActivity.class, false);
                    return;
                }
                if (mPresenter.articleBean != null) {
                    mPresenter.collection();
                }
                break;
            case R.id.btn_cancel:
                hideCommentInputBox();
                break;
            case R.id.btn_publish_comment:
                // The text is trimmed before checking. Blank input is rejected, and input longer
                // than 100 characters is rejected too: exactly 100 passes, 101 fails.
                String content = etArticleComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showMessage("请输入评论内容");
                    return;
                }
                if (content.length() > 100) {
                    ToastUtil.showMessage("评论超出字符数最大限制");
                    return;
                }
                if (mPresenter.articleBean != null) {
                    mPresenter.publishComment(content, commentId);
                }
                // The box closes after a valid submit even when articleBean is null and nothing is
                // sent.
                hideCommentInputBox();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the input box for a new comment or a reply, depending on commentId. A logged-out user
     * is sent to login instead, and the reply target is cleared so it does not carry over
     * afterwards.
     */
    private void showCommentInputBox() {
        if (!AppHelper.isLoggedIn()) {
            goActivity(LoginActivity.class, false);
            commentId = null;
            return;
        }
        SystemAppUtil.showSoftInputFromWindow(getActivity(), etArticleComment);
        AnimationUtil.addDelayedTransition(rl_container);
        rlCommentInputBox.setVisibility(View.VISIBLE);
    }

    private String commentId;

    /**
     * Bridge calls arrive on a WebView background thread, so the view change is posted to the UI
     * thread. The expected JSON is {"show":true} or {"show":false}, parsed into ShowAuthor.
     */
    @JavascriptInterface
    public void showAuthor(final String json) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ShowAuthor showAuthor = JsonUtils.fromJson(json, ShowAuthor.class);
                ll_author_info.setVisibility(showAuthor.show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void gotoLogin() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goActivity(LoginActivity.class, false);
            }
        });
    }

    /**
     * The page passes {"translatorId":"..."}, and the id is handed to TranslatorInfoActivity under
     * the "search_user_info" key. Unlike the other bridge methods, this one starts the activity
     * from the bridge thread without posting to the UI thread.
     */
    @JavascriptInterface
    public void gotoUser(String json) {
        TranslatorId translatorId = JsonUtils.fromJson(json, TranslatorId.class);
        Bundle bundle = new Bundle();
        bundle.putString("search_user_info", translatorId.translatorId);
        goActivity(TranslatorInfoActivity.class, bundle, false);
    }

    /**
     * The page supplies the id of the comment being replied to. It is stored before
     * showCommentInputBox runs, so the later publish sends it as the reply target.
     */
    @JavascriptInterface
    public void addComment(final String json) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommentId commentIdTmp = JsonUtils.fromJson(json, CommentId.class);
                commentId = commentIdTmp.commentId;
                showCommentInputBox();
            }
        });
    }

    private void showCommentCanClickArea() {
        contentScroll();
    }

    /**
     * Asks the page to reload its comment list; publishCommentSuc uses it after a comment is
     * posted.
     */
    public void getComments() {
        webView.loadUrl("javascript:getComments()");
    }


    /**
     * The null check matters because onPageFinished calls this after a 500 ms delay. The view can
     * be unbound in that time, which leaves webView null.
     */
    public void contentScroll() {
        if (webView != null) {
            webView.loadUrl("javascript:androidGetJs()");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE, so the geolocation database folder belongs to this app
        // only.
        settings.setGeolocationDatabasePath(getActivity().getApplicationContext().getDir("database", 0).getPath());
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        //支持自动适配
        settings.setUseWideViewPort(true);
        //控制是否可访问文件，默认值true
        settings.setAllowFileAccess(true);
        //支持缩放，是下面那个的前提
        settings.setSupportZoom(false);
        //设置是否支持手势缩放
        settings.setBuiltInZoomControls(true);
        //是否显示缩放按钮
        settings.setDisplayZoomControls(false);
        //设置此属性，可以控制js是否可以弹出页面，默认是false（可选）
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        settings.setDefaultTextEncodingName("UTF-8");
        // MIXED_CONTENT_COMPATIBILITY_MODE and setMixedContentMode exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            //允许https页面加载http资源
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.clearCache(true);
        CookieUtil.removeAllCookie(getActivity());
        CookieUtil.syncCookie(RetrofitUtils.geAlltDefaultParam(), getActivity());
        SensorsDataAPI.sharedInstance().showUpWebView(webView, false, true);
        // Hands the WebView to the Sensors Analytics SDK for its web tracking, then gives the view
        // a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.addJavascriptInterface(this, "adf");
        webView.setWebViewClient(new WebViewClient() {
            // A link whose host differs from the host of AppHelper.getBaseUrl() goes to an
            // external app through ACTION_VIEW, and nothing happens if no app can handle it. A
            // link on the same host loads in this WebView. Returning true in both cases stops the
            // WebView from loading the link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtils.i("shouldOverrideUrlLoading" + s);
                if (!TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(AppHelper.getBaseUrl()).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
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
                mBasewebPbLoadingProgress.setVisibility(View.VISIBLE);
            }

            // Once the page is done, the progress bar is hidden and the comment bar slides up by
            // 50dp over 100 ms (a negative translationY moves it upward). When scrollComment is
            // set, the page scrolls to its comments half a second later.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getActivity() instanceof FullScreenPlayVideoActivity) {
                    ((FullScreenPlayVideoActivity) getActivity()).onPageLoadFinish();
                }
                mBasewebPbLoadingProgress.setVisibility(View.GONE);
                float translationY = -getResources().getDimension(R.dimen.dp_50);
                android.animation.ObjectAnimator.ofFloat(ll_comment_click_area, "translationY", new float[]{translationY})
                        .setDuration(100L).start();

                if (mPresenter.scrollComment) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentScroll();
                        }
                    }, 500);

                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mBasewebPbLoadingProgress
                        .setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }


    /**
     * Any earlier error or loading view is hidden first. A null article means it was deleted, so
     * the host RootActivity shows its no-data view with the click listener removed, and tapping it
     * does not retry.
     */
    public void showArticleDetail(ArticleBean articleBean) {
        hideNetWorkErrorView();
        hideLoadingView();
        if (articleBean == null) {
            ((RootActivity) getActivity()).showNoDataView("您所浏览的文章已删除", R.drawable.empty_no_article)
                    .findViewById(R.id.ll_click).setOnClickListener(null);
            return;
        }
        tvAuthorName.setText(articleBean.getAuthor());
        GlideImageLoader.with(getActivity(), articleBean.getAuthorImg(), R.drawable.default_header,
                R.drawable.default_header, ivAuthorHeader);
        setArticleInfo(articleBean);
    }


    /**
     * Chooses each icon by the current collect and upvote flags and places it above its text.
     * setCompoundDrawables does not size drawables itself, so the bounds are set to the intrinsic
     * size first. The counts go through Utils.formatLongNum0, and the article is then posted on
     * RxBus for other listeners.
     */
    public void setArticleInfo(ArticleBean articleBean) {
        if (articleBean.isIsCollect()) {
            Drawable leftDrawable = getResources().getDrawable(R.drawable.article_collectioned);
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            tvCollection.setCompoundDrawables(null, leftDrawable, null, null);
        } else {
            Drawable leftDrawable = getResources().getDrawable(R.drawable.article_collection);
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            tvCollection.setCompoundDrawables(null, leftDrawable, null, null);
        }

        if (articleBean.getIsUpvote()) {
            Drawable leftDrawable = getResources().getDrawable(R.drawable.article_uped);
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            tvVoteUp.setCompoundDrawables(null, leftDrawable, null, null);
            tvVoteUp.setText("点赞" + Utils.formatLongNum0(articleBean.getUpvoteCount()));
        } else {
            Drawable leftDrawable = getResources().getDrawable(R.drawable.article_up);
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            tvVoteUp.setCompoundDrawables(null, leftDrawable, null, null);
            tvVoteUp.setText("点赞" + Utils.formatLongNum0(articleBean.getUpvoteCount()));
        }
        tvComment.setText("评论" + Utils.formatLongNum0(articleBean.getCommentCount()));
        RxBus.getDefault().post(new RxEvent(articleBean, 5));
    }


    /**
     * Called after the presenter has posted a comment: the page reloads its list and the input
     * field is emptied.
     */
    public void publishCommentSuc() {
        getComments();
        //清空评论输入框
        etArticleComment.setText("");
    }

    private CommonShareDialog mCommonShareDialog;

    /**
     * Builds a new dialog on each call. Picking a platform first reports the share to the
     * presenter with the shareId, platform and 0, and only then starts ShareHelper. The share
     * callbacks are empty, so success, error and cancel are not handled here.
     */
    public void getShareInfoSuc(final ShareInfoBean shareInfo) {
        mCommonShareDialog = new CommonShareDialog(getActivity());
        mCommonShareDialog.setOnClickShareListener(new CommonShareDialog.OnClickShareListener() {
            @Override
            public void onClickItem(CommonShareBean item) {
                mPresenter.pushShareInfoSuc(shareInfo.getShareId(), item.platform, 0);
                ShareHelper.share(getActivity(), shareInfo.getTitle(), shareInfo.getPageUrl(), shareInfo.getText(), shareInfo.getImgUrl(), false, item.platform, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                // The field is cleared after a pick or a cancel, so it holds a dialog only while
                // one is open.
                mCommonShareDialog = null;
            }

            @Override
            public void onClickCancle() {
                mCommonShareDialog = null;
            }
        });
        mCommonShareDialog.show();
    }


    private CommonPeDialog mBlockedTipsCommonDialog;

    /**
     * The dialog is built only on the first call. Later calls show the same instance again, so it
     * keeps the content text from that first call.
     */
    public void showBlockedDialog(String content) {
        if (mBlockedTipsCommonDialog == null) {
            mBlockedTipsCommonDialog = new CommonPeDialog.Builder(getActivity()).setTopIcon(R.drawable.icon_dialog_blocked)
                    .setContent(content)
                    .setLeft("")
                    .setRight(getString(R.string.sure))
                    .setTitle(getString(R.string.tips))
                    .build();
        }
        mBlockedTipsCommonDialog.show();
    }


    /**
     * JSON shape for addComment payloads.
     */
    public static class CommentId {
        public String commentId;
    }

    /**
     * JSON shape for gotoUser payloads.
     */
    public static class TranslatorId {
        public String translatorId;
    }

    /**
     * JSON shape for showAuthor payloads.
     */
    public static class ShowAuthor {
        public boolean show;
    }
}
