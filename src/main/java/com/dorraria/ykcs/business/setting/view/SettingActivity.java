/*
 * Shows the settings screen. It binds its views, shows the image cache size, and on each start
 * relabels the login row, shows or hides the auto-reply row, and, for a logged-in user, fills a
 * list of auto-reply entries from stored JSON or from TranslatorService. One click handler routes
 * every bound row, and most rows open their screen only for a logged-in user, falling back to
 * LoginActivity. The auto-reply list is shared state. It is set from preferences, from
 * asynchronous loader callbacks and again after AutoReplyActivity returns, and it decides whether
 * that screen can open.
 */
package com.dorraria.ykcs.business.setting.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.account.view.ModifyPswActivity;
import com.dorraria.ykcs.business.account.view.MyAccountActivity;
import com.dorraria.ykcs.common.bean.AutoReplyBean;
import com.dorraria.ykcs.common.bean.AutoReplyListBean;
import com.dorraria.ykcs.common.inter.AutoReplyListener;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SettingActivity extends RootActivity {
    @BindView(R.id.setting_rl_autoreply)
    RelativeLayout mSettingRlAutoreply;
    @BindView(R.id.setting_tv_cache_num)
    TextView mSettingTvCacheNum;
    @BindView(R.id.setting_tv_login_out)
    TextView mSettingTvLoginOut;
    /**
     * 自动回复数据集合
     */
    private ArrayList<AutoReplyBean> mAutoReplyListBeanList;

    /**
     * 自动回复的标签
     */
    private static final int OPEN_AUTO_REPLY = 0x31;

    /**
     * No presenter is created; every step of this screen runs in the activity's own methods.
     */
    @Override
    protected void createPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView so the views exist, and precede initView, which
        // writes into mSettingTvCacheNum.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
		// This runs on every start rather than once in onCreate, so coming back from login, logout
		// or another screen refreshes the list, the label and the row visibility. Auto-reply data
		// is loaded only for a logged-in user.
		if (AppHelper.isLoggedIn()) {
            initAutoReplyData();
        }
        if (AppHelper.isLoggedIn(getApplicationContext())) {
            mSettingTvLoginOut.setText(R.string.setting_exit_login);
        } else {
            mSettingTvLoginOut.setText(R.string.setting_login);
        }
        // The row is visible only when both checks pass; GONE also removes it from the layout,
        // leaving no blank gap.
        if (AppHelper.isLoggedIn() && AppHelper.isTranslatorWithAbility(getApplicationContext())) {
            mSettingRlAutoreply.setVisibility(View.VISIBLE);
        } else {
            mSettingRlAutoreply.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the JSON stored under key "auto_reply_data" in the "service_config" preferences, with
     * "" as the default. A stored non-empty list is used directly. An empty string, or a parsed
     * list that is null or empty, starts a TranslatorService load whose result arrives later in
     * onSuccess, so the field can still be null right after this returns. onFail leaves the field
     * unchanged.
     */
    private void initAutoReplyData() {
        String autoReplyStr = PreferenceHelper.readString(getApplicationContext(),
                "service_config",
                "auto_reply_data", "");
        if (!TextUtils.isEmpty(autoReplyStr)) {
            AutoReplyListBean autoReplyListBean = new Gson().fromJson(autoReplyStr,
                    AutoReplyListBean.class);
            mAutoReplyListBeanList = autoReplyListBean.getList();

            // A stored object with a missing or empty list counts as no data and triggers the same
            // remote load as a missing string.
            if (mAutoReplyListBeanList == null ||
                    mAutoReplyListBeanList.size() == 0) {
                TranslatorService.loadAutoReply(getApplicationContext(), new
                        AutoReplyListener() {
                            @Override
                            public void onSuccess(ArrayList<AutoReplyBean> autoReplyList) {
                                // The callback only replaces the field and redraws nothing; the
                                // list is read on the next tap of the auto-reply row.
                                mAutoReplyListBeanList = autoReplyList;
                            }

                            @Override
                            public void onFail() {

                            }
                        });
            }
        } else {
            TranslatorService.loadAutoReply(getApplicationContext(),
                    new AutoReplyListener() {
                        @Override
                        public void onSuccess(ArrayList<AutoReplyBean> autoReplyList) {
                            mAutoReplyListBeanList = autoReplyList;
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }

    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitle(R.string.setting_title);
        // The size is read once at creation; the clear-cache action later overwrites this text
        // with a fixed "0.0MB" instead of measuring again.
        mSettingTvCacheNum.setText(GlideImageLoader.getCacheSize(getApplicationContext()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request OPEN_AUTO_REPLY re-reads the stored JSON, so the
        // in-memory list takes on whatever is stored after that screen. Other request codes and
        // cancelled results are ignored.
        if (requestCode == OPEN_AUTO_REPLY && resultCode == RESULT_OK) {
            String autoReplyStr = PreferenceHelper.readString(getApplicationContext(),
                    "service_config",
                    "auto_reply_data", "");
            AutoReplyListBean autoReplyListBean = new Gson().fromJson(autoReplyStr,
                    AutoReplyListBean.class);
            mAutoReplyListBeanList = autoReplyListBean.getList();
        }
    }

    @OnClick({R.id.setting_tv_cache_num, R.id.setting_tv_login_out, R.id.setting_rl_autoreply,
            R.id.setting_rl_account, R.id.setting_rl_password, R.id.setting_rl_message,
            R.id.setting_rl_push, R.id.setting_rl_about, R.id.setting_rl_user_aggreement,
            R.id.setting_rl_feedback, R.id.setting_rl_clear_cache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_rl_account://账号与安全
                // Login-gated rows follow one pattern: a logged-in user gets the target screen,
                // anyone else gets LoginActivity.
                goActivity(AppHelper.isLoggedIn() ? MyAccountActivity.class :
                        LoginActivity.class, false);
                break;
            case R.id.setting_rl_password://修改密码
                goActivity(AppHelper.isLoggedIn() ? ModifyPswActivity.class :
                        LoginActivity.class, false);
                break;
            case R.id.setting_rl_message://消息设置
                goActivity(AppHelper.isLoggedIn() ? MessageSettingActivity.class :
                        LoginActivity.class, false);
                break;
            case R.id.setting_rl_push://推送设置
                goActivity(AppHelper.isLoggedIn() ? PushSettingActivity.class :
                        LoginActivity.class, false);
                break;
            case R.id.setting_rl_about://关于PE
                goActivity(AboutPEActivity.class, false);
                break;
            case R.id.setting_rl_user_aggreement://用户协议
                // The agreement page opens without a login check. Its URL comes from
                // AppHelper.buildUrl with the path "static/#/agreement" and the parameter
                // textType=4, and it is passed to CommonWebActivity under the key "web_url".
                Bundle bundle = new Bundle();
                HashMap<String, String> params = new HashMap<>();
                params.put("textType", "4");
                bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(),
                        "static/#/agreement", params, true));
                goActivity(CommonWebActivity.class, bundle, false);
                break;
            case R.id.setting_rl_feedback://意见反馈
                goActivity(AppHelper.isLoggedIn() ? FeedBackActivity.class :
                        LoginActivity.class, false);
                break;
            case R.id.setting_rl_clear_cache://清除缓存
                // The loading view appears first. One item is emitted, doOnNext clears the Glide
                // disk cache on an io thread because of subscribeOn, and delay holds the result
                // for 1000 ms so the spinner stays up at least a second. observeOn moves the final
                // step to the main thread, where hiding the view and setting the text are allowed.
                showLoadingView();
                Observable.just(1).doOnNext(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                GlideImageLoader.clearDiskCache(getApplicationContext());
                            }
                        }).subscribeOn(Schedulers.io()).delay(1000,
                        TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe
                        (new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                hideLoadingView();
                                mSettingTvCacheNum.setText("0.0MB");
                            }
                        });
                break;
            case R.id.setting_tv_login_out://登出
                // For a logged-in user, this row asks for confirmation. The right button logs out
                // and closes the screen, and the left one only dismisses. For anyone else, the
                // same row opens LoginActivity.
                if (AppHelper.isLoggedIn(getApplicationContext())) {
                    new CommonPeDialog.Builder(this).setTopIcon(R.drawable.loginout_icon)
                            .setTitle(R.string.setting_login_out)
                            .setLeft(R.string.cancel)
                            .setRight(R.string.sure)
                            .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                                @Override
                                public void clickRight(Dialog dialog) {
                                    AppHelper.logout(getApplicationContext());
                                    finish();
                                }

                                @Override
                                public void clickLeft(Dialog dialog) {
                                }
                            }).build().show();
                } else {
                    goActivity(LoginActivity.class, false);
                }
                break;
            case R.id.setting_rl_autoreply://翻译师自动回复
                // With a non-empty list, the auto-reply screen opens with request code
                // OPEN_AUTO_REPLY so onActivityResult sees its return. Otherwise a load starts and
                // nothing opens. For example, a first tap with a null list only loads; once
                // onSuccess stores entries, the next tap opens the screen.
                if (AppHelper.isLoggedIn()) {
                    if (mAutoReplyListBeanList != null && mAutoReplyListBeanList.size() > 0) {
                        goActivity(AutoReplyActivity.class, false, OPEN_AUTO_REPLY);
                    } else {
                        TranslatorService.loadAutoReply(getApplicationContext(),
                                new AutoReplyListener() {
                                    @Override
                                    public void onSuccess(ArrayList<AutoReplyBean> autoReplyList) {
                                        mAutoReplyListBeanList = autoReplyList;
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                    }
                } else {
                    goActivity(LoginActivity.class, false);
                }
                break;
        }
    }
}
