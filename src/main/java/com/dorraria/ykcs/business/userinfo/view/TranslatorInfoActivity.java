/*
 * Shows a translator's profile page, either the signed-in user's own or another translator's,
 * chosen by comparing mTranslatorId with the current translator. initData resolves that id from
 * the launch bundle, a deep-link Uri or the session. initView then switches to the other-user
 * layout when needed, and getInfo loads the profile and growth-rate data, whose callbacks fill the
 * views through setDataToUi. mTranslatorInfoBean is the shared state that the click handlers and
 * the follow and unfollow requests read and change. Own profiles can edit info and upload a new
 * background; other profiles offer a private message and follow toggling, sending guests to the
 * login screen.
 */
package com.dorraria.ykcs.business.userinfo.view;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.RootSelectPictureActivity;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEventDecoConsumer;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.session.UploadHelper;
import com.dorraria.ykcs.business.account.bean.GrowRateBean;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.business.account.view.InterpreingEvalationActivity;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.account.view.TranslatorHonorActivity;
import com.dorraria.ykcs.business.mine.privateLetter.PriLetterConversationActivity;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.inter.OnGetTranslatorInfoListener;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.common.widget.LevelView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 译者个人资料页面
 **/
public class TranslatorInfoActivity extends RootSelectPictureActivity {

    @BindView(R.id.translator_info_iv_back)
    ImageView mTranslatorInfoIvBack;
    @BindView(R.id.translator_info_civ_image)
    CircleImageView mTranslatorInfoCivImage;
    @BindView(R.id.translator_info_tv_self_introduce)
    TextView mTranslatorInfoTvSelfIntroduce;
    @BindView(R.id.translator_info_tv_nickname)
    TextView mTranslatorInfoTvNickname;
    @BindView(R.id.translator_info_tv_level_name)
    TextView mTranslatorInfoTvLevelName;
    @BindView(R.id.translator_info_lv_translator_level)
    LevelView mTranslatorInfoLvTranslatorLevel;
    @BindView(R.id.translator_info_iv_honor)
    ImageView mTranslatorInfoIvHonor;
    @BindView(R.id.translator_info_iv_background)
    ImageView mTranslatorInfoIvBackground;
    @BindView(R.id.translator_info_bt_left)
    Button mTranslatorInfoBtLeft;
    @BindView(R.id.translator_info_bt_right)
    Button mTranslatorInfoBtRight;
    @BindView(R.id.translator_info_tv_apprise_interpreing)
    TextView mTranslatorInfoTvAppriseInterpreing;
    @BindView(R.id.translator_info_tv_apprise_translation)
    TextView mTranslatorInfoTvAppriseTranslation;
    @BindView(R.id.translator_info_tv_apprise_interpreing_tips)
    TextView mTranslatorInfoTvAppriseInterpreingTips;
    @BindView(R.id.translator_info_tv_apprise_translation_tips)
    TextView mTranslatorInfoTvAppriseTranslationTips;
    @BindView(R.id.translator_info_tv_translator_level)
    TextView mTranslatorInfoTvTranslatorLevel;
    @BindView(R.id.translator_info_tv_set_backgroup)
    TextView mTranslatorInfoTvSetBackgroup;

    /**
     * Set only by the getInfo callbacks or by onStart from the application cache; it stays null
     * until the first load succeeds, so handlers that read it before then must check it.
     */
    private TranslatorInfoBean mTranslatorInfoBean;// 译者信息
    /**
     * May be an empty string when a logged-out user opens the page from a bundle without an id, or
     * null when a deep link lacks the translatorId parameter.
     */
    private String mTranslatorId;// 译者ID
    /**
     * Set to true just before EditInfoActivity is opened; onStart consumes and clears it so the
     * refresh from the cache runs once per edit.
     */
    private boolean isUpdateInfo;// 标识是否更新了个人信息
    /**
     * Login-event subscription, created only when the page opens logged out; it is disposed in
     * onDestroy.
     */
    private Disposable subscribe;
    /**
     * Written inside the upload flatMap on the io thread and read in onSuccess on the main thread,
     * after the background request it was sent with has finished.
     */
    private String mBackgroundUrl;// 记录上传的背景图地址

    /**
     * The order matters: views must be bound before initView touches them, and initData must set
     * mTranslatorId before initView and getInfo decide between the own and other layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator_info);
        ButterKnife.bind(this);
        hideTitleBar();
        initData();
        initView();
        getInfo();
    }

    /**
     * Reloads on every resume, so returning from the follow, honor or edit screens shows fresh
     * server data as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getInfo();
    }

    /**
     * onStart runs before onResume, so edited values from the application cache appear at once,
     * before the reload in getInfo replaces them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 修改个人资料页面返回时刷新页面
        if (isUpdateInfo && MeApplication.instance.getTranslatorInfo() != null) {
            mTranslatorInfoBean = MeApplication.instance.getTranslatorInfo();
            setDataToUi();
            isUpdateInfo = false;
        }
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    public void cancleSelectPicture(String tag) {

    }

    @Override
    public void selectPictureFilePath(String tag, String filePath) {

    }

    /**
     * Uploads the chosen files, then sends the uploaded address to the background-setting
     * endpoint; the chained request runs only once the upload Observable emits its map of results.
     */
    @Override
    public void selectPictureFilePath(List<String> pathList, String tag) {
        showLoadingView();
        // 上传图片
        UploadHelper.getInstance().uploadFilesObservable(pathList).flatMap(new Function<HashMap<String, String>, ObservableSource<BaseResponse<String>>>() {
            @Override
            public ObservableSource<BaseResponse<String>> apply(HashMap<String, String> stringStringHashMap) throws Exception {
                // Each entry overwrites the same "backgroundUrl" key and mBackgroundUrl, so with
                // more than one uploaded file the last entry visited is the one sent.
                HashMap<String, String> hashMap = new HashMap<>();
                for (Map.Entry<String, String> entry : stringStringHashMap.entrySet()) {
                    hashMap.put("backgroundUrl", entry.getValue());
                    // 记录上传的背景图地址,用于修改个人信息
                    mBackgroundUrl = entry.getValue();
                }
                return RetrofitUtils.getInstance().getMeServceRetrofit().setBackGround(hashMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<String>() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideLoadingView();
            }

            @Override
            public void onFailed(BaseResponse baseResultModel) {
                super.onFailed(baseResultModel);
                hideLoadingView();
            }

            // Updates the cached translator info in place so that EditInfoActivity and later
            // onStart refreshes see the new background, then shows it without waiting for a
            // reload.
            @Override
            public void onSuccess(String data) {
                hideLoadingView();
                MeApplication.instance.getTranslatorInfo().backgroundUrl = mBackgroundUrl;
                GlideImageLoader.with(TranslatorInfoActivity.this, mBackgroundUrl, R.color.default_color, R.color.default_color, mTranslatorInfoIvBackground);
            }
        });
    }

    /**
     * Resolution order: a bundle's "search_user_info" value, or the own id if that is empty and
     * the user is logged in; without a bundle, a Uri's "translatorId" query parameter, or else the
     * own id when logged in.
     */
    private void initData() {
        Bundle bundle = getBundle();
        // bundle不为空时从中获取译者id
        if (bundle != null) {
            mTranslatorId = bundle.getString("search_user_info", "");
            // 已登录且未传入译者id时查看自己的资料
            if (AppHelper.isLoggedIn()) {
                String currentId = MeApplication.instance.getCurrentTranslator().translatorId;
                if (TextUtils.isEmpty(mTranslatorId)) {
                    mTranslatorId = currentId;
                }
            }
        } else {
            // 有Uri时从其参数获取译者id，否则已登录时查看自己的资料
            Uri uri = getIntent().getData();
            if (uri != null) {
                mTranslatorId = uri.getQueryParameter("translatorId");
            } else {
                if (AppHelper.isLoggedIn()) {
                    mTranslatorId = MeApplication.instance.getCurrentTranslator().translatorId;
                }
            }
        }
        // Only a guest needs to hear about a later login, since the private message and follow
        // buttons send guests to LoginActivity and they can come back here.
        if (!AppHelper.isLoggedIn()) {
            // 未登录时监听登录事件处理数据
            subscribe = RxBus.getDefault().getDecoFlowable(Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxEventDecoConsumer<Boolean>(4) {
                @Override
                public void onReceiveEvent(Boolean aBoolean) {
                    super.onReceiveEvent(aBoolean);
                    // Redraws from mTranslatorInfoBean after a login event carrying true, so that
                    // setDataToUi can re-check whether the profile now belongs to the signed-in
                    // translator.
                    if (aBoolean && AppHelper.isLoggedIn(getApplicationContext())) {
                        setDataToUi();
                    }
                }
            });
        }

    }

    /**
     * Disposing the login subscription here stops the event consumer from touching the views of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * Fills the seven-step level bar and applies the other-user layout up front; the own-user
     * layout is applied later by setDataToUi once data has arrived.
     */
    private void initView() {
        ArrayList<String> levelList = new ArrayList<>();
        levelList.add("LV.1译海一粟");
        levelList.add("LV.2译谈若水");
        levelList.add("LV.3译流不息");
        levelList.add("LV.4译力穿石");
        levelList.add("LV.5译朵芙蓉");
        levelList.add("LV.6译龙得水");
        levelList.add("LV.7译神下凡");
        // The list order fixes the level positions: index 0 is LV.1 and index 6 is LV.7.
        mTranslatorInfoLvTranslatorLevel.setLevleName(levelList);
        // 查询是自己的译者信息还是别人的译者信息
        if (!MeApplication.instance.isCurrentTranslator(mTranslatorId)) {
            changToOtherInfoUi();
        }
        // Transition names exist only from API 21, so older devices skip the shared-element setup
        // for the avatar, nickname and right button.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompat.setTransitionName(mTranslatorInfoCivImage, "user_header");
            ViewCompat.setTransitionName(mTranslatorInfoTvNickname, "nick_name");
            ViewCompat.setTransitionName(mTranslatorInfoBtRight, "focus_btn");
        }
    }

    /**
     * 改变查看其他译者信息后的页面
     */
    private void changToOtherInfoUi() {
        // Hides the own-only controls (background setting and growth value), shows the private
        // message button, and turns the right button into a follow button.
        mTranslatorInfoTvSetBackgroup.setVisibility(View.GONE);
        mTranslatorInfoBtLeft.setText("私信");
        mTranslatorInfoBtLeft.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
        mTranslatorInfoBtLeft.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));
        mTranslatorInfoBtLeft.setVisibility(View.VISIBLE);
        // Removes the edit icon that changeToSelfInfoUi may have put on the same button.
        mTranslatorInfoBtRight.setCompoundDrawables(null, null, null, null);
        mTranslatorInfoBtRight.setText("+关注");
        mTranslatorInfoBtRight.setBackgroundResource(R.drawable.shape_corn_bg_default_5);
        mTranslatorInfoTvAppriseInterpreingTips.setText("他的评价(口译)");
        mTranslatorInfoTvAppriseTranslationTips.setText("他的评价(笔译)");
        mTranslatorInfoTvTranslatorLevel.setVisibility(View.GONE);
    }

    /**
     * 改变查看自己译者信息后的页面
     */
    private void changeToSelfInfoUi() {
        // Undoes the other-user layout: it hides the message button and turns the right button
        // into an edit button with an icon.
        mTranslatorInfoTvSetBackgroup.setVisibility(View.VISIBLE);
        mTranslatorInfoBtLeft.setVisibility(View.GONE);
        mTranslatorInfoBtRight.setVisibility(View.VISIBLE);
        mTranslatorInfoBtRight.setText("编辑资料");
        Drawable drawable = getResources().getDrawable(R.drawable.translator_info_edit_info);
        // setCompoundDrawables draws using the drawable's current bounds, so they are set to its
        // intrinsic size first or the icon would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTranslatorInfoBtRight.setCompoundDrawables(drawable, null, null, null);
        mTranslatorInfoTvAppriseInterpreingTips.setText("我的评价(口译)");
        mTranslatorInfoTvAppriseTranslationTips.setText("我的评价(笔译)");
        mTranslatorInfoTvTranslatorLevel.setVisibility(View.VISIBLE);
    }

    /**
     * 改变关注状态
     */
    private void changeFocusStatus() {
        // Every property is taken from isFollow, so calling this after each follow change keeps
        // the text, background and text color matching.
        mTranslatorInfoBtRight.setText(mTranslatorInfoBean.isFollow ? "已关注" : "+关注");
        mTranslatorInfoBtRight.setBackgroundResource(mTranslatorInfoBean.isFollow ? R.drawable.shape_line_corn_bg_grey9_5 : R.drawable.shape_corn_bg_default_5);
        mTranslatorInfoBtRight.setTextColor(ContextCompat.getColor(getApplicationContext(), mTranslatorInfoBean.isFollow ? R.color.gray_9 : R.color.white));
    }

    /**
     * 请求译者相关数据
     */
    private void getInfo() {
        // Starts two requests at once; only the profile request hides the loading view, and only
        // its failure shows a toast and closes the page.
        showLoadingView();
        if (MeApplication.instance.isCurrentTranslator(mTranslatorId)) {
            // The own profile is loaded without passing an id, while the other-user branch below
            // passes mTranslatorId.
            TranslatorService.loadTranslatorInfo(new OnGetTranslatorInfoListener() {
                @Override
                public void onSuccess(TranslatorInfoBean translatorInfoBean) {
                    hideLoadingView();
                    mTranslatorInfoBean = translatorInfoBean;
                    setDataToUi();
                }

                @Override
                public void onFail() {
                    hideLoadingView();
                    ToastUtil.showMessage(R.string.common_net_busy);
                    finish();
                }
            });
            // 请求成长值等级信息
            TranslatorService.loadGrowRate("", new HttpResponseSubscriber<GrowRateBean>() {
                @Override
                public void onSuccess(GrowRateBean growRateBean) {
                    // The growth amount line appears only on the own profile, because
                    // changToOtherInfoUi hides that view for other users.
                    mTranslatorInfoTvTranslatorLevel.setText("会员成长值：" + growRateBean.amount);
                    // level is 1-based, so level 3 reads levelList at index 2.
                    mTranslatorInfoTvLevelName.setText(growRateBean.levelList.get(growRateBean.level - 1).name);
                    // The bar takes progress minus one, clamped at zero: a rateOfProgress of 1.35
                    // gives 0.35, and 0.8 gives 0.
                    float levelPersent = growRateBean.rateOfProgress - 1.0f >= 0.0f ? growRateBean.rateOfProgress - 1.0f : 0.0f;
                    mTranslatorInfoLvTranslatorLevel.setCurrentLevel(levelPersent);
                }
            });
        } else {
            // 查询别人的译者资料
            TranslatorService.loadOtherTranslatorInfo(mTranslatorId, new OnGetTranslatorInfoListener() {
                @Override
                public void onSuccess(TranslatorInfoBean translatorInfoBean) {
                    hideLoadingView();
                    mTranslatorInfoBean = translatorInfoBean;
                    setDataToUi();
                    // The follow state is drawn only for other translators; for one's own profile
                    // the right button stays as the edit button.
                    changeFocusStatus();
                }

                @Override
                public void onFail() {
                    hideLoadingView();
                    ToastUtil.showMessage(R.string.common_net_busy);
                    finish();
                }
            });
            // 请求成长值等级信息
            TranslatorService.loadGrowRate(mTranslatorId, new HttpResponseSubscriber<GrowRateBean>() {
                @Override
                public void onSuccess(GrowRateBean growRateBean) {
                    // Same level name and bar logic as the own branch, but the growth amount text
                    // is not set.
                    mTranslatorInfoTvLevelName.setText(growRateBean.levelList.get(growRateBean.level - 1).name);
                    float levelPersent = growRateBean.rateOfProgress - 1.0f >= 0.0f ? growRateBean.rateOfProgress - 1.0f : 0.0f;
                    mTranslatorInfoLvTranslatorLevel.setCurrentLevel(levelPersent);
                }
            });
        }
    }

    /**
     * 页面填充数据
     */
    private void setDataToUi() {
        // Both images pass fallbacks for loading and error: the default color for the background
        // and the default header for the avatar.
        GlideImageLoader.with(this, mTranslatorInfoBean.backgroundUrl, R.color.default_color, R.color.default_color, mTranslatorInfoIvBackground);
        GlideImageLoader.with(this, mTranslatorInfoBean.headPortrait, R.drawable.default_header, R.drawable.default_header, mTranslatorInfoCivImage);
        mTranslatorInfoTvNickname.setText(mTranslatorInfoBean.nickname);
        mTranslatorInfoTvSelfIntroduce.setText(mTranslatorInfoBean.selfIntroduction);
        // Only the interpreting rating is filled; the translation rating view is left as it is.
        mTranslatorInfoTvAppriseInterpreing.setText("" + mTranslatorInfoBean.avgStarLevel);
        // 是否是自己的译者信息
        if (MeApplication.instance.isCurrentTranslator(mTranslatorId)) {
            // Checked again on each redraw, so a profile that turns out to be the user's own after
            // login switches to the own layout.
            changeToSelfInfoUi();
        }
    }

    @OnClick({R.id.translator_info_iv_back, R.id.translator_info_civ_image, R.id.translator_info_tv_growth_values, R.id.translator_info_iv_honor, R.id.translator_info_tv_set_backgroup, R.id.translator_info_bt_left, R.id.translator_info_bt_right, R.id
            .translator_info_ll_translation, R.id.translator_info_ll_interpreing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.translator_info_iv_back:
                finish();
                break;
            case R.id.translator_info_civ_image:
                // Opens the gallery on the avatar only when a portrait address exists, showing
                // that single image at position 0.
                if (mTranslatorInfoBean != null && !TextUtils.isEmpty(mTranslatorInfoBean.headPortrait)) {
                    ArrayList<PicturePathBean> medias = new ArrayList<>();
                    medias.add(new PicturePathBean("", mTranslatorInfoBean.headPortrait));
                    ViewUtils.goGalleryActivity(this, medias, 0);
                }
                break;
            case R.id.translator_info_iv_honor:
                // 区分查看自己还是别人的荣誉
                if (MeApplication.instance.isCurrentTranslator(mTranslatorId)) {
                    // Own honors need no arguments; for another translator the loaded bean and id
                    // are passed under "translator_info" and "search_user_info".
                    goActivity(TranslatorHonorActivity.class, false);
                } else {
                    if (mTranslatorInfoBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("translator_info", mTranslatorInfoBean);
                        bundle.putString("search_user_info", mTranslatorId);
                        goActivity(TranslatorHonorActivity.class, bundle, false);
                    } else {
                        ToastUtil.showMessage("获取数据异常，请稍后再试");
                    }
                }
                break;
            case R.id.translator_info_bt_left:
                // The message screen gets the target id, avatar and nickname so it can show the
                // conversation header.
                if (AppHelper.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", mTranslatorId);
                    bundle.putString("user_header", mTranslatorInfoBean.headPortrait);
                    bundle.putString("nick_name", mTranslatorInfoBean.nickname);
                    goActivity(PriLetterConversationActivity.class, bundle, false);
                } else {// 未登录跳转到登录页
                    goActivity(LoginActivity.class, false);
                }
                break;
            case R.id.translator_info_bt_right:
                if (MeApplication.instance.isCurrentTranslator(mTranslatorId)) {
                    // Flagged before leaving so that onStart refreshes from the cache on return.
                    isUpdateInfo = true;
                    goActivity(EditInfoActivity.class, false);
                } else {
                    // 判断是否登录
                    if (AppHelper.isLoggedIn()) {
                        // isFollow chooses the request, and each request flips isFollow only after
                        // the server reports success.
                        if (mTranslatorInfoBean.isFollow) {
                            cancelFocus();
                        } else {
                            focus();
                        }
                    } else {// 未登录跳转到登录页
                        goActivity(LoginActivity.class, false);
                    }
                }
                break;
            case R.id.translator_info_tv_growth_values:
                if (MeApplication.instance.isCurrentTranslator(mTranslatorId)) {
                    // The growth list web page opens only on the own profile; for other users this
                    // click does nothing.
                    String url = AppHelper.buildUrl(getApplicationContext(), "static/#/growthList", null, true);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", url);
                    goActivity(CommonWebActivity.class, bundle, false);
                }
                break;
            case R.id.translator_info_ll_translation:
                ToastUtil.showMessage("该功能开发中，敬请期待");
                break;
            case R.id.translator_info_ll_interpreing:
                // 查看自己的口译评价，别人的无法查看
                if (MeApplication.instance.isCurrentTranslator(mTranslatorId)) {
                    goActivity(InterpreingEvalationActivity.class, false);
                }
                break;
            case R.id.translator_info_tv_set_backgroup:
                // Asks the picker for one picture; the result is handled by the list overload of
                // selectPictureFilePath.
                selectPictureFromMatisseHasCamera(1);
                break;
            default:
                break;
        }
    }

    /**
     * Back simply finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 取消关注译者
     */
    public void cancelFocus() {
        // Sends the unfollow request for mTranslatorId; on error or failure the base subscriber
        // handles the message and only the loading view is hidden, so the follow state stays
        // unchanged.
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit()
                .cancelFocusUser(mTranslatorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object baseResultModel) {
                        // The local bean is changed instead of reloading, and changeFocusStatus
                        // redraws the button from it.
                        mTranslatorInfoBean.isFollow = false;
                        changeFocusStatus();
                        hideLoadingView();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResultModel) {
                        super.onFailed(baseResultModel);
                        hideLoadingView();
                    }
                });
    }

    /**
     * 关注译者
     */
    public void focus() {
        // Mirror of cancelFocus: sends the follow request and changes local state only after
        // success.
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit()
                .focusUser(mTranslatorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object baseResultModel) {
                        // Marks the bean as followed so that the next click on the right button
                        // calls cancelFocus.
                        mTranslatorInfoBean.isFollow = true;
                        changeFocusStatus();
                        hideLoadingView();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResultModel) {
                        super.onFailed(baseResultModel);
                        hideLoadingView();
                    }
                });
    }

}
