/*
 * Shows one task's details, lets the user share it and lets the user send a resume for it. The
 * task id comes from the launching Intent, and a link Uri overrides it; initData then fetches the
 * details on an io thread. The response is handled on the main thread, stored in
 * mOrderTaskDetailBean and bound to the views. Share needs that bean to be loaded. Sign-up checks
 * login, resume completeness and the target language, asks for confirmation, then posts the same
 * taskId/source pair and finishes on success. Any dialog still open is dismissed in onDestroy.
 */
package com.dorraria.ykcs.business.association;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakedTaskBean;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.common.bean.CommonShareBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.widget.CommonShareDialog;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.ShareHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ChanceOderDetailActivity extends RootActivity {
    @BindView(R.id.order_detail_iv_close)
    ImageView mOrderDetailIvClose;
    @BindView(R.id.order_detail_tv_title)
    TextView mOrderDetailTvTitle;
    @BindView(R.id.order_detail_tv_publish_time)
    TextView mOrderDetailTvPublishTime;
    @BindView(R.id.order_detail_iv_share)
    ImageView mOrderDetailIvShare;
    @BindView(R.id.order_detail_tv_order_title)
    TextView mOrderDetailTvOrderTitle;
    @BindView(R.id.order_detail_tv_language_type)
    TextView mOrderDetailTvLanguageType;
    @BindView(R.id.order_detail_tv_person_num)
    TextView mOrderDetailTvPersonNum;
    @BindView(R.id.order_detail_tv_address)
    TextView mOrderDetailTvAddress;
    @BindView(R.id.order_detail_tv_order_time_duration)
    TextView mOrderDetailTvOrderTimeDuration;
    @BindView(R.id.order_detail_tv_order_lable)
    TextView mOrderDetailTvOrderLable;
    @BindView(R.id.order_detail_tv_contacts_phone)
    TextView mOrderDetailTvContactsPhone;
    @BindView(R.id.order_detail_tv_contacts_qq)
    TextView mOrderDetailTvContactsQq;
    @BindView(R.id.order_detail_tv_contacts_email)
    TextView mOrderDetailTvContactsEmail;
    @BindView(R.id.order_detail_ll_me_order)
    LinearLayout mOrderDetailLlMeOrder;
    @BindView(R.id.order_detail_tv_remark)
    TextView mOrderDetailTvRemark;
    @BindView(R.id.order_detail_tv_has_sign_up_num)
    TextView mOrderDetailTvHasSignUpNum;
    @BindView(R.id.order_detail_bt_sigin_up)
    Button mOrderDetailBtSiginUp;
    /**
     * Null until getTaskDetail's response arrives; the share branch of onClick checks it, and
     * initDataToView assumes it is set.
     */
    private OrderTaskDetailBean mOrderTaskDetailBean;
    /**
     * Sent in both the detail request and the resume request, so both always refer to the same
     * task.
     */
    private String taskId;
    /**
     * Holds whichever confirm dialog (sign-up or complete-resume) was built last, so onDestroy can
     * dismiss it.
     */
    private CommonPeDialog mCommonPeDialog;
    /**
     * Set while the share chooser is up and nulled once an item or cancel is picked.
     */
    private CommonShareDialog mCommonShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData, because the async detail callback writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chance_order_detail);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Left empty: this screen makes its network calls directly rather than through a presenter.
     */
    @Override
    protected void createPresenter() {

    }


    public void initData() {
        Intent in = getIntent();
        // Default source of the id when the screen is opened from inside the app.
        taskId = in.getStringExtra("taskId");

        //通过链接打开时，taskId 取自 Uri 参数
        Uri uri = in.getData();
        // When a Uri is present its query value wins, even if that replaces an extra;
        // Uri.getQueryParameter returns null when the link has no taskId parameter.
        if (uri != null ) {
            taskId = uri.getQueryParameter("taskId");
        }

        getTaskDetail();
    }

    /**
     * 获取数据
     */

    private void getTaskDetail() {
        //参数
        HashMap<String, String> params = new HashMap<>();
        // The "source" value "me" is sent together with taskId; updataTaskPrice sends the same two
        // entries.
        params.put("taskId", taskId);
        params.put("source", "me");
        RetrofitUtils.getInstance().getMeServceRetrofit().getOrderTaskDetail(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<OrderTaskDetailBean>() {
                    @Override
                    public void onSuccess(OrderTaskDetailBean response) {
                        // Stored before binding so later clicks (share, sign-up) can read the
                        // loaded task.
                        mOrderTaskDetailBean = response;
                        initDataToView();
                    }
                });
    }

    public void initView() {
        hideTitleBar();
        setStatusBarRect();
    }

    public void initDataToView() {
        // Appends the " 发布" label after the release time string.
        mOrderDetailTvPublishTime.setText(mOrderTaskDetailBean.getTimeRelease() + " 发布");
        mOrderDetailTvPersonNum.setText(mOrderTaskDetailBean.getAskNum());
        mOrderDetailTvAddress.setText(mOrderTaskDetailBean.getAddr());
        mOrderDetailTvOrderTitle.setText(mOrderTaskDetailBean.getTaskTitle() + "\n" + mOrderTaskDetailBean.getSubtitle());
        // Maps the source and target language codes to display names and joins them with "-".
        mOrderDetailTvLanguageType.setText(AppHelper.getLanguageName(getApplicationContext(), mOrderTaskDetailBean.getSrc()) + "-" + AppHelper.getLanguageName(getApplicationContext(), mOrderTaskDetailBean.getTar()));
        // The string resource is a format pattern; Html.fromHtml renders any markup it holds
        // around the end time.
        mOrderDetailTvOrderTimeDuration.setText(Html.fromHtml(String.format(getString(R.string.find_fg_me_end_time), mOrderTaskDetailBean.getTimeEnd())));
        mOrderDetailTvOrderLable.setText(Html.fromHtml(String.format(getString(R.string.find_fg_me_order_lable), mOrderTaskDetailBean.getTwoClassifName())));
        mOrderDetailTvContactsPhone.setText(mOrderTaskDetailBean.getTel());
        mOrderDetailTvContactsQq.setText(mOrderTaskDetailBean.getQq());
        mOrderDetailTvContactsEmail.setText(mOrderTaskDetailBean.getEmail());
        mOrderDetailTvRemark.setText(mOrderTaskDetailBean.getRemarks());
        // Fills the sign-up count into the format resource.
        mOrderDetailTvHasSignUpNum.setText(String.format(getString(R.string.find_fg_has_sign_up_num), mOrderTaskDetailBean.getUserNum()));

        //判断按钮状态
        if (mOrderTaskDetailBean.getStatus() == 0) {
            //可以发简历
            mOrderDetailBtSiginUp.setEnabled(true);
            // Only status 0 restyles and enables the button; for any other status the button keeps
            // whatever state the layout gave it.
            mOrderDetailBtSiginUp.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
            mOrderDetailBtSiginUp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));
        }

    }

    /**
     * The binding class routes the close, share and sign-up views here through one debounced
     * listener each.
     */
    @OnClick({R.id.order_detail_iv_close, R.id.order_detail_iv_share, R.id.order_detail_bt_sigin_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_iv_close:
                finish();
                break;
            case R.id.order_detail_iv_share:
                // A tap before the detail response arrives is ignored, because the share text
                // comes from the loaded bean.
                if (mOrderTaskDetailBean != null) {
                    mCommonShareDialog = new CommonShareDialog(this);
                    mCommonShareDialog.setOnClickShareListener(new CommonShareDialog.OnClickShareListener() {
                        @Override
                        public void onClickItem(CommonShareBean shareBean) {
                            // Title, H5 link, description and cover image all come from the task
                            // bean; the platform comes from the chosen share item.
                            ShareHelper.share(getApplicationContext(), mOrderTaskDetailBean.getTitle(), mOrderTaskDetailBean.getH5Url(), mOrderTaskDetailBean.getDesc(), mOrderTaskDetailBean.getCoverImg(), false, shareBean.platform, new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    ToastUtil.showMessage(R.string.share_success);
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    // Shows the failure text followed by the throwable's toString,
                                    // for example its class and message.
                                    ToastUtil.showMessage(getString(R.string.share_failed) + throwable.toString());
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    ToastUtil.showMessage(R.string.share_cancle);
                                }
                            });

                            // The chooser reference is dropped once a platform is chosen; only the
                            // share callback stays alive.
                            mCommonShareDialog = null;
                        }

                        @Override
                        public void onClickCancle() {
                            mCommonShareDialog = null;
                        }
                    });
                    mCommonShareDialog.show();
                }
                break;

            case R.id.order_detail_bt_sigin_up:
                // The checks run in order: login, then resume completeness, then language match;
                // the first that fails decides the outcome.
                if (AppHelper.isLoggedIn(getApplicationContext())) {
                    // Read here but only used in the language comparison below.
                    TranslatorInfoBean translatorInfoBean = MeApplication.instance.getTranslatorInfo();
                    if (AppHelper.hasNoUnfinishedResume(getApplicationContext())){

                        // A task with no target language skips the language check and goes
                        // straight to confirmation.
                        if(TextUtils.isEmpty(mOrderTaskDetailBean.getTar()) ) {
                            showSignUpDialog();
                        }else {

                            // Any one of the three translator languages is enough; for example, if
                            // tar equals secondLanguage, the dialog shows even when firstLanguage
                            // and motherTongue differ.
                            if(mOrderTaskDetailBean.getTar().equals(translatorInfoBean.firstLanguage) || mOrderTaskDetailBean.getTar().equals(translatorInfoBean.secondLanguage) || mOrderTaskDetailBean.getTar().equals(translatorInfoBean.motherTongue)){
                                showSignUpDialog();
                            }else {
                                //提示与译员能力不符合
                                ToastUtil.showMessage(R.string.find_fg_order_able_mismatch);
                            }

                        }
                    }else{
                        // Logged in but the resume is incomplete: offer to edit the profile
                        // instead of signing up.
                        showCompleteResumeDialog();
                    }

                }else{
                    // Not logged in: open the login screen; this screen stays in place.
                    goActivity(LoginActivity.class,false);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 报名 二次确认
     */
    private void showSignUpDialog() {

        // The left ("返回") action does nothing in the listener; only the right ("发送") action sends
        // the resume.
        mCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.task_chance_send_icon).setContent("是否发送简历？").setLeft("返回").setRight("发送").setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog dialog) {
            }

            @Override
            public void clickRight(Dialog dialog) {
                updataTaskPrice();
            }
        }).build();
        mCommonPeDialog.show();
    }


    /**
     * Sends the resume for taskId with the same params as the detail fetch. The loading view shown
     * here is hidden on each of the success, error and failed paths.
     */
    private void updataTaskPrice() {
        showLoadingView();
        //参数
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("source", "me");

        RetrofitUtils.getInstance().getMeServceRetrofit().updataTaskPrice(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<TakedTaskBean>() {
                    @Override
                    public void onSuccess(TakedTaskBean response) {
                        hideLoadingView();
                        // On success, a toast is shown and this screen finishes.
                        ToastUtil.showMessage(R.string.order_detail_resume_send_success);
                        //如果操作成功,页面finish
                        finish();
                    }

                    @Override
                    public void onError(String err) {
                        // super is called first so the base subscriber's own error handling still
                        // runs before the loader is hidden.
                        super.onError(err);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();
                    }
                });
    }

    /**
     * 完善简历
     */
    public void showCompleteResumeDialog() {
        // The content lists the unfinished resume parts after the prompt text.
        mCommonPeDialog =new CommonPeDialog.Builder(this)
                .setTopIcon(R.drawable.icon_dialog_transpage_exit)
                .setTitle(R.string.task_please_edit_info)
                .setContent(getString(R.string.find_fg_compelte_resume) + AppHelper.getUnfinishedResumeNames(getApplicationContext()))
                .setLeft(R.string.cancel)
                .setRight(R.string.task_edit_info)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        // Login is checked again at tap time: a logged-in user goes to profile
                        // editing, anyone else to login.
                        if(AppHelper.isLoggedIn(getApplicationContext())) {
                            goActivity(EditInfoActivity.class,false);
                        }else{
                            goActivity(LoginActivity.class,false);
                        }

                    }
                }).build();
        mCommonPeDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing open dialogs here keeps them from outliving the window of the destroyed
        // activity.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
        if (mCommonShareDialog != null && mCommonShareDialog.isShowing()) {
            mCommonShareDialog.dismiss();
        }
    }


}
