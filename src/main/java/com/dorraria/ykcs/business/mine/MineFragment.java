/*
 * Builds the "mine" profile screen. After the layout is bound, the top bar fades from transparent
 * to opaque white as the scroll view moves. Each time the page starts or is shown again, the
 * login-dependent parts are refreshed. With a session, the current translator's avatar and
 * nickname are shown and four independent requests fill the counts, unread badge, sign-in button
 * and level label on the main thread; without one, placeholders are shown. Clicks route to other
 * screens, mostly redirecting to login when there is no session, and a QR scan result comes back
 * through onActivityResult, where it is matched against prefixes from the saved service config.
 */
package com.dorraria.ykcs.business.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.rxpermissions.RxPermissions;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.bean.GrowRateBean;
import com.dorraria.ykcs.business.account.bean.MineStatisticsBean;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.account.view.ScanLoginActivity;
import com.dorraria.ykcs.business.main.search.SearchActivity;
import com.dorraria.ykcs.business.main.widget.QMUIDisplayHelper;
import com.dorraria.ykcs.business.mine.article.MyArticleActivity;
import com.dorraria.ykcs.business.mine.bean.QrLoginBean;
import com.dorraria.ykcs.business.mine.bean.SignInStatusBean;
import com.dorraria.ykcs.business.mine.mycollection.view.MyCollectionActivity;
import com.dorraria.ykcs.business.mine.myfans.view.MyFansActivity;
import com.dorraria.ykcs.business.mine.mymanuscript.view.MyManuscriptActivity;
import com.dorraria.ykcs.business.mine.mymessage.bean.UnreadMessageBean;
import com.dorraria.ykcs.business.mine.mymessage.view.MyMessageActivity;
import com.dorraria.ykcs.business.mine.myorder.view.ChoiceOrderTypeActivity;
import com.dorraria.ykcs.business.mine.wallet.view.WalletActivity;
import com.dorraria.ykcs.business.setting.view.SettingActivity;
import com.dorraria.ykcs.business.test.view.InterpretationTestChoiceActivity;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.common.bean.ServiceConfigBean;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.manager.RedPointManager;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

public class MineFragment extends RootFragment {
    @BindView(R.id.mine_iv_image)
    CircleImageView mMineIvImage;
    @BindView(R.id.mine_rl_translator_info)
    RelativeLayout mMineRlTranslatorInfo;//译员信息部分
    @BindView(R.id.mine_bt_login)
    Button mMineBtLogin; //登录按钮
    @BindView(R.id.mine_tv_translator_level)
    TextView mMineTvTranslatorLevel; //译员等级
    @BindView(R.id.mine_tv_nickname)
    TextView mMineTvNickname;
    @BindView(R.id.mine_tv_my_attention_num)
    TextView mMineTvMyAttentionNum;
    @BindView(R.id.mine_tv_my_fans_num)
    TextView mMineTvMyFansNum;
    @BindView(R.id.mine_tv_my_collection_num)
    TextView mMineTvMyCollectionNum;
    @BindView(R.id.mine_tv_my_creation_num)
    TextView mMineTvMyCreationNum;
    @BindView(R.id.mine_tv_look_tips)
    TextView mMineTvLookTips;
    @BindView(R.id.mine_unread_message_num)
    TextView mMineUnreadMessageNum;//未读消息数
    @BindView(R.id.mine_iv_online_test_red)
    ImageView mMineIvOnlineTestRed;//在线测试小红点
    @BindView(R.id.mine_tv_sign_in)
    TextView mMineTvSignIn; //签到
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.my_scrollview)
    NestedScrollView myScrollview;
    Unbinder unbinder;
    /**
     * Ties the scanner launched from the sweep click to the matching branch in onActivityResult;
     * both sides must use this same value.
     */
    public static final int REQUEST_CODE_QR_SCAN = 4114;
    /**
     * Holds the resume prompt only while it is open; the dialog buttons clear it and
     * onDestroyViewLazy dismisses it if it is still showing.
     */
    private CommonPeDialog mCommonPeDialog;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks the annotated views up
        // inside contentView and would leave the fields null otherwise.
        setContentView(R.layout.fragment_mine_new);
        removePreviewLayout();
        unbinder = ButterKnife.bind(this, contentView);
        // The status-bar offset is added before the scroll listener is attached, so the header
        // height read while scrolling already includes it.
        setPaddingSmart(getActivity(), topBar);
        initView();
    }

    private void initView() {
        myScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange( NestedScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {

                // Read on every scroll event rather than cached, so the height used is the
                // laid-out one. If it is still 0, any positive scrollY skips the middle branch and
                // the bar turns opaque, so the division below never sees a zero.
                int headerHeight = topBar.getHeight();
                if (scrollY <= 0) {   //设置标题的背景颜色
                    topBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 0 && scrollY <= headerHeight) { //滑动中

                    // Alpha grows linearly with scroll distance: with a 200px bar and scrollY 50,
                    // scale is 0.25, alpha is 63.75 and the cast gives 63. At scrollY 200 it
                    // reaches 255, and past the bar it stays fully opaque.
                    float scale = (float) scrollY / headerHeight;
                    float alpha = (255 * scale);
                    topBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    topBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Fills the screen from the current session whenever the fragment starts, so a login or
        // logout done on another screen shows up on return.
        updateData();
    }

    @Override
    public void onPageHidden(boolean hidden) {
        super.onPageHidden(hidden);
        // Data is reloaded each time the page is shown again; hiding it reloads nothing.
        if (!hidden) {
            updateData();
        }
    }

    /**
     * 初始化状态栏
     */
    public static void setPaddingSmart(Context context, View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += QMUIDisplayHelper.getStatusBarHeight(context);//增高
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() +
                            QMUIDisplayHelper.getStatusBarHeight(context), view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    private void updateData() {
        // No subscriber is passed, so nothing here waits for this load; the avatar and nickname
        // below read whatever translator MeApplication holds at this moment.
        TranslatorService.loadTranslatorInfo(null);
        // The login button and the translator panel are always shown in opposite states, both
        // decided by the same session check.
        mMineBtLogin.setVisibility(AppHelper.isLoggedIn(getContext()) ? View.GONE : View.VISIBLE);
        mMineRlTranslatorInfo.setVisibility(AppHelper.isLoggedIn(getContext()) ? View.VISIBLE : View.GONE);
        if (AppHelper.isLoggedIn(getContext())) {
            TranslatorBean translator = MeApplication.instance.getCurrentTranslator();
            GlideImageLoader.withExtendsImageView(getActivity(), translator.headPortrait, R.drawable.default_header, R.drawable.default_header, mMineIvImage);
            mMineTvNickname.setText(translator.nickname);
            loadServiceData();
            // The online-test red point mirrors the shared "online_evalution" flag, which the
            // online-test click clears.
            showOnlineTestRedPoint(RedPointManager.getInstance().getRedPointKey().get("online_evalution"));
        } else {
            mMineIvImage.setImageResource(R.drawable.default_header);
            // Dashes stand in for the four counts when logged out; the same placeholders are used
            // when the counts request fails.
            mMineTvMyCreationNum.setText("——");
            mMineTvMyAttentionNum.setText("——");
            mMineTvMyFansNum.setText("——");
            mMineTvMyCollectionNum.setText("——");
            showOnlineTestRedPoint(false);
            // The unread badge is hidden when logged out; the red-point flag for messages is left
            // untouched here.
            mMineUnreadMessageNum.setVisibility(View.GONE);
        }
    }

    //获取译员信息服务端返回数据
    private void loadServiceData() {
        // The four requests below run independently with no ordering between them. Each runs on
        // the IO scheduler and delivers its result on the main thread, because the handlers touch
        // views.
        RetrofitUtils.getInstance().getMeServceRetrofit().getMineData().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResponseSubscriber<MineStatisticsBean>() {
                    @Override
                    public void onSuccess(MineStatisticsBean data) {
                        // A response can arrive after the view is destroyed, and unbind has then
                        // nulled the bound fields; this early return avoids writing to a view that
                        // no longer exists.
                        if (mMineTvMyCreationNum == null) return;
                        // Concatenating with "" turns the number into text, because setText with a
                        // bare int would be read as a string resource id.
                        mMineTvMyCreationNum.setText("" + data.articleCount);
                        mMineTvMyAttentionNum.setText("" + data.followCount);
                        mMineTvMyFansNum.setText("" + data.fansCount);
                        mMineTvMyCollectionNum.setText("" + data.collectCount);
                    }

                    @Override
                    public void onError(String error) {
                        // Transport errors and server-side failures both fall back to the same
                        // placeholders, so a stale count from an earlier load is never left on
                        // screen.
                        if (mMineTvMyCreationNum == null) return;
                        mMineTvMyCreationNum.setText("——");
                        mMineTvMyAttentionNum.setText("——");
                        mMineTvMyFansNum.setText("——");
                        mMineTvMyCollectionNum.setText("——");
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        if (mMineTvMyCreationNum == null) return;
                        mMineTvMyCreationNum.setText("——");
                        mMineTvMyAttentionNum.setText("——");
                        mMineTvMyFansNum.setText("——");
                        mMineTvMyCollectionNum.setText("——");
                    }
                });
        RetrofitUtils.getInstance().getMeServceRetrofit().getUnreadMessageNum().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResponseSubscriber<UnreadMessageBean>() {
                    @Override
                    public void onSuccess(UnreadMessageBean data) {
                        // The badge caps at two digits: a total of 5 shows "5", 150 shows "99+",
                        // and 0 or less hides it. In both branches the "mine_message" flag is
                        // stored and updateMainRed is asked to refresh from it.
                        if (data.total > 0) {
                            mMineUnreadMessageNum.setVisibility(View.VISIBLE);
                            mMineUnreadMessageNum.setText(
                                    data.total > 99 ? "99+" : ("" + data.total));
                            RedPointManager.getInstance().setKeyValue("mine_message", true);
                            RedPointManager.getInstance().updateMainRed();
                        } else {
                            mMineUnreadMessageNum.setVisibility(View.GONE);
                            RedPointManager.getInstance().setKeyValue("mine_message", false);
                            RedPointManager.getInstance().updateMainRed();
                        }
                    }

                    // Errors and failures leave the badge and the message flag as they were from
                    // the previous load.
                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                    }
                });
        // Only the success case is overridden, so any other outcome goes to
        // HttpResponseSubscriber's own handling and the sign-in button keeps its current state.
        RetrofitUtils.getInstance().getMeServceRetrofit().checkSignIn()
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResponseSubscriber<SignInStatusBean>() {
                    @Override
                    public void onSuccess(SignInStatusBean data) {
                        changeSignInState(data.isSignIn);
                    }
                });

        // The level label is made visible on the first successful load and then rewritten on each
        // refresh, e.g. level 3 shows "LV.3".
        TranslatorService.loadGrowRate("", new HttpResponseSubscriber<GrowRateBean>() {
            @Override
            public void onSuccess(GrowRateBean growRateBean) {
                if (mMineTvTranslatorLevel.getVisibility() == View.GONE) {
                    mMineTvTranslatorLevel.setVisibility(View.VISIBLE);
                }
                mMineTvTranslatorLevel.setText("LV." + growRateBean.level);
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The bindings are released first, then any still-open resume dialog is dismissed so it
        // does not outlive the view; clearing the field lets the next click build a fresh one.
        unbinder.unbind();
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
            mCommonPeDialog = null;
        }
    }

    /**
     * Used both for the status loaded from checkSignIn and right after a successful signIn. A
     * signed-in state disables the button and switches its text, colour and background to the
     * "done" look; the other state restores the clickable sign-in style.
     */
    private void changeSignInState(boolean isSignIn) {
        mMineTvSignIn.setEnabled(!isSignIn);
        mMineTvSignIn.setText(isSignIn ? "已签到" : getString(R.string.mine_sign_in));
        mMineTvSignIn.setTextColor(isSignIn ? ContextCompat
                .getColor(getContext(), R.color.default_color) : ContextCompat
                .getColor(getContext(), R.color.white));
        mMineTvSignIn.setBackgroundResource(isSignIn ? R.drawable.shape_line_corn_defaul : R.drawable.mine_sign_in_bg);
    }

    @OnClick({R.id.mine_rl_my_manuscript, R.id.mine_rl_my_data, R.id.mine_rl_translator_info,
            R.id.mine_rl_my_message, R.id.mine_rl_my_online_test, R.id.mine_ll_my_attention,
            R.id.mine_rl_my_order, R.id.mine_ll_my_fans, R.id.mine_bt_login,
            R.id.mine_ll_my_collection, R.id.mine_ll_my_creation,
            R.id.mine_ll_translator_info, R.id.mine_tv_sign_in, R.id.mine_rl_setting, R.id.mine_rl_wallet,
            R.id.mine_rl_tbeans, R.id.mine_tv_search, R.id.mine_iv_sweep, R.id.mine_rl_tbeans_shop})
    public void onViewClicked(View view) {
        // Most entries open their screen only with a session and send the user to LoginActivity
        // otherwise. The login button, manuscripts, settings, search and the Tbeans shop open
        // without a check. Both overloads of isLoggedIn are used.
        switch (view.getId()) {
            case R.id.mine_bt_login:
                goActivity(LoginActivity.class, false);
                break;
            case R.id.mine_ll_my_collection:
                goActivity(AppHelper.isLoggedIn() ? MyCollectionActivity.class : LoginActivity.class, false);
                break;
            case R.id.mine_ll_my_creation:
                goActivity(AppHelper.isLoggedIn() ? MyArticleActivity.class : LoginActivity.class, false);
                break;
            case R.id.mine_rl_my_message:
                if (AppHelper.isLoggedIn())
                    goActivity(MyMessageActivity.class, false);
                else
                    goActivity(LoginActivity.class, false);
                break;
            case R.id.mine_rl_my_manuscript:
                goActivity(MyManuscriptActivity.class, false);
                break;
            case R.id.mine_ll_my_attention:
                // Follows and fans open the same activity, told apart only by the "type" extra
                // ("myFollow" or "myFans"). The bundle is passed even when the target is
                // LoginActivity.
                Bundle bunde = new Bundle();
                bunde.putString("type", "myFollow");
                goActivity(AppHelper.isLoggedIn() ? MyFansActivity.class : LoginActivity.class, bunde, false);
                break;
            case R.id.mine_ll_my_fans:
                Bundle bundle = new Bundle();
                bundle.putString("type", "myFans");
                goActivity(AppHelper.isLoggedIn() ? MyFansActivity.class : LoginActivity.class, bundle, false);
                break;
            case R.id.mine_ll_translator_info:
                goActivity(AppHelper.isLoggedIn() ? TranslatorInfoActivity.class : LoginActivity.class, false);
                break;
            case R.id.mine_rl_my_order:
                goActivity(AppHelper.isLoggedIn(getContext()) ? ChoiceOrderTypeActivity.class : LoginActivity.class, false);
                break;
            case R.id.mine_rl_my_online_test: //测试译员匹配水平
                if (AppHelper.isLoggedIn(getContext())) {
                    // The test opens only when no unfinished resume exists; otherwise the user is
                    // prompted to complete the resume instead.
                    if (AppHelper.hasNoUnfinishedResume(getContext())) {//未完成的简历不存在
                        // The flag is cleared and the main red point refreshed only when the flag
                        // is set, so repeat clicks do not trigger a needless refresh.
                        if (RedPointManager.getInstance().getKeyValue("online_evalution")) {//点击后将在线评测红点消除
                            RedPointManager.getInstance().setKeyValue("online_evalution", false);//点击后将在线评测红点消除
                            RedPointManager.getInstance().updateMainRed();
                        }
                        goActivity(InterpretationTestChoiceActivity.class, false);
                    } else {//未完成的简历存在 提示去完善
                        showCompleteResumeDialog();
                    }
                } else {
                    goActivity(LoginActivity.class, false);
                }
                break;
            case R.id.mine_rl_tbeans_shop: //Tbeans商城
                Bundle shopBundle = new Bundle();
                // The shop page is built from a relative path and opened in the shared web
                // activity without any login check, unlike the bean balance below.
                shopBundle.putString("web_url", AppHelper.buildUrl(getContext(), "static/#/integralIndex", null, true));
                goActivity(CommonWebActivity.class, shopBundle, false);
                break;
            case R.id.mine_rl_tbeans://Tbeans
                if (AppHelper.isLoggedIn(getContext())) {
                    String returnUrl = AppHelper.buildUrl(getContext(), "static/#/beanBalance", null, true);
                    Bundle bundleTbean = new Bundle();
                    bundleTbean.putString("web_url", returnUrl);
                    goActivity(CommonWebActivity.class, bundleTbean, false);
                } else {
                    goActivity(LoginActivity.class, false);
                }
                break;
            case R.id.mine_rl_wallet: //钱包
                goActivity(AppHelper.isLoggedIn(getContext()) ? WalletActivity.class : LoginActivity.class, false);
                break;
            case R.id.mine_rl_setting: //设置
                goActivity(SettingActivity.class, false);
                break;
            case R.id.mine_tv_sign_in: //签到
                signIn();
                break;
            case R.id.mine_tv_search: //搜索
                goActivity(SearchActivity.class, false);
                break;
            case R.id.mine_iv_sweep://扫一扫登录
                if (AppHelper.isLoggedIn()) {
                    // The scanner opens only once camera permission is granted; a denial ends the
                    // flow silently with no message.
                    new RxPermissions(getActivity())
                            .request("android.permission.CAMERA")
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        Intent intent = new Intent(getContext(), CaptureActivity.class);
                                        intent.putExtra("title", "扫一扫登录");
                                        // Started from the fragment, not the activity, so the
                                        // result is delivered to this fragment's onActivityResult
                                        // under REQUEST_CODE_QR_SCAN.
                                        startActivityForResult(intent, REQUEST_CODE_QR_SCAN);
                                    }
                                }
                            });
                } else {
                    goActivity(LoginActivity.class,false);
                }
                break;
        }
    }

    private void signIn() {
        // The loading view is shown before the request, and each of the three outcomes below hides
        // it again.
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().signIn()
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoadingView();
                        // The button is switched to the signed-in look directly instead of
                        // re-querying checkSignIn, and the success dialog always reports a growth
                        // value of "1".
                        changeSignInState(true);
                        SignInSuccessDialog dialog = new SignInSuccessDialog(getActivity());
                        dialog.setGrowthValue("1");
                        dialog.show();
                    }

                    @Override
                    public void onError(String error) {
                        // The parent handler runs first and the loading view is hidden afterwards;
                        // the button state is not changed, so the user can tap it again.
                        super.onError(error);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled scan, or a result for any other request code,
        // does nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_QR_SCAN:
                    // The scanner's text comes from the "result" extra. The same extras bundle is
                    // later forwarded to ScanLoginActivity, with callbackUrl and the matched bean
                    // added to it.
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    // The scan result is routed only if the session still exists when the scanner
                    // returns; otherwise it is dropped.
                    if (AppHelper.isLoggedIn(getContext())) {
                        // The QR login rules are stored as a JSON list inside the saved service
                        // config. When the config cannot be read into an object, config stays
                        // null, qrCodeConfig becomes null and the prefix loop is skipped.
                        String serviceConfig = PreferenceHelper.readString(getContext(),
                                "service_config", "config", "");
                        Gson gson = new Gson();
                        ServiceConfigBean config = gson.fromJson(serviceConfig, ServiceConfigBean.class);
                        String qrCodeConfig = config == null ? null : config.qrCodeConfig;
                        Type type = new TypeToken<List<QrLoginBean>>() {
                        }.getType();
                        List<QrLoginBean> list = (List<QrLoginBean>) gson.fromJson(qrCodeConfig, type);
                        if (list != null && list.size() > 0) {
                            // The list order decides priority: the first entry whose prefix starts
                            // the scanned text wins, and the return stops any further routing.
                            for (QrLoginBean bean : list) {
                                if (result.startsWith(bean.prefix)) {
                                    bundle.putString("callbackUrl", result);
                                    bundle.putParcelable("qrloginbean", bean);
                                    goActivity(ScanLoginActivity.class, bundle, false);
                                    return;
                                }
                            }
                        }
                        if (result.startsWith("http://") || result.startsWith("https://")) {
                            Bundle bundleWeb = new Bundle();
                            bundleWeb.putString("web_url", result);
                            goActivity(CommonWebActivity.class, bundleWeb, false);
                        } else {
                            SystemUtil.copyTextToClip(getContext(), result);
                            ToastUtil.showMessage("二维码内容已存入剪切板");
                        }
                    }
                    break;
            }

        }

    }
    /***
     * 弹出完成简历提示框
     */
    public void showCompleteResumeDialog(){
        // The prompt text is the resume message followed by the names returned for the unfinished
        // resumes, so the user sees what still needs to be completed.
        mCommonPeDialog = new CommonPeDialog.Builder(getActivity())
                .setTopIcon(R.drawable.icon_dialog_transpage_exit)
                .setTitle(R.string.task_please_edit_info)
                .setContent(getString(R.string.find_fg_compelte_resume) +
                        AppHelper.getUnfinishedResumeNames(getContext()))
                .setLeft(R.string.cancel)
                .setRight(R.string.task_edit_info)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                        // Cancelling only drops the reference, so onDestroyViewLazy will not try
                        // to dismiss this dialog later.
                        mCommonPeDialog = null;
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        // Login is checked again at click time, because the session may have ended
                        // while the dialog was open; either way the reference is then cleared.
                        if (AppHelper.isLoggedIn(getContext())) {
                            goActivity(EditInfoActivity.class, false);
                        } else {
                            goActivity(LoginActivity.class, false);
                        }
                        mCommonPeDialog = null;
                    }
                })
                .build();
        mCommonPeDialog.show();
    }

    /**
     * Driven by the "online_evalution" flag when logged in, and always hidden when logged out.
     */
    private void showOnlineTestRedPoint(boolean isShow) {
        mMineIvOnlineTestRed.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
