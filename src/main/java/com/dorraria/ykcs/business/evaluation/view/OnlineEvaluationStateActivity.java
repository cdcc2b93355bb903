/*
 * Shows a translator's online evaluation progress for one selected language. It also routes the
 * user into the next evaluation step. The presenter loads the state and pushes it back through the
 * public view methods: loadTestData, showHasThroughed, showUnableStart, setButtionText,
 * setEvaluationProgreeTips and setBusType. The main button asks the presenter for a state code and
 * opens the matching dialog or screen. The language popup and EventBus messages both ask the
 * presenter to reload the state. mSelectLanguageBean is shared by every launch method, and
 * mCommonMeDialog is shared by every dialog method.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.rxpermissions.RxPermissions;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationStateBean;
import com.dorraria.ykcs.business.evaluation.presenter.OnlineEvaluationStatePresenter;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.LanguageBean;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineEvaluationStateActivity extends RootActivity<OnlineEvaluationStateActivity, OnlineEvaluationStatePresenter> {
    /**
     * Top area: progress title, tip line and the main action button, whose text and enabled flag
     * come from setButtionText.
     */
    @BindView(R.id.online_evaluation_tv_current_progress)
    TextView mOnlineEvaluationTvCurrentProgress;
    @BindView(R.id.online_evaluation_tv_evaluation_tpis)
    TextView mOnlineEvaluationTvEvaluationTpis;
    @BindView(R.id.online_evaluation_bt)
    Button mOnlineEvaluationBt;

    /**
     * First row (index 0 in loadTestData): status icon, connector line below it, remaining-chances
     * text, result image, step name and score.
     */
    @BindView(R.id.evaluation_iv_current_status_pro)
    ImageView mEvaluationIvCurrentStatusPro;
    @BindView(R.id.evaluation_v_line_bottom_pro)
    View mEvaluationVLineBottomPro;
    @BindView(R.id.evaluation_tv_surplus_times_pro)
    TextView mEvaluationTvSurplusTimesPro;
    @BindView(R.id.evaluation_iv_result_pro)
    ImageView mEvaluationIvResultPro;
    @BindView(R.id.evaluation_tv_type_pro)
    TextView mEvaluationTvTypePro;
    @BindView(R.id.evaluation_tv_sore_pro)
    TextView mEvaluationTvSorePro;

    /**
     * Second row (index 1). Unlike the first row it also has a connector line above, which is
     * coloured from the first row's state.
     */
    @BindView(R.id.evaluation_iv_current_status_gram)
    ImageView mEvaluationIvCurrentStatusGram;
    @BindView(R.id.evaluation_v_line_top_gram)
    View mEvaluationVLineTopGram;
    @BindView(R.id.evaluation_v_line_bottom_gram)
    View mEvaluationVLineBottomGram;
    @BindView(R.id.evaluation_tv_surplus_times_gram)
    TextView mEvaluationTvSurplusTimesGram;
    @BindView(R.id.evaluation_iv_result_gram)
    ImageView mEvaluationIvResultGram;
    @BindView(R.id.evaluation_tv_type_gram)
    TextView mEvaluationTvTypeGram;
    @BindView(R.id.evaluation_tv_sore_gram)
    TextView mEvaluationTvSoreGram;

    /**
     * Third row (index 2). Its status switch in loadTestData has more cases than the other rows,
     * including a booked time and an auditing state.
     */
    @BindView(R.id.evaluation_iv_current_status_sp)
    ImageView mEvaluationIvCurrentStatusSp;
    @BindView(R.id.evaluation_v_line_top_sp)
    View mEvaluationVLineTopSp;
    @BindView(R.id.evaluation_v_line_bottom_sp)
    View mEvaluationVLineBottomSp;
    @BindView(R.id.evaluation_tv_surplus_times_sp)
    TextView mEvaluationTvSurplusTimesSp;
    @BindView(R.id.evaluation_iv_result_sp)
    ImageView mEvaluationIvResultSp;
    @BindView(R.id.evaluation_tv_type_sp)
    TextView mEvaluationTvTypeSp;
    @BindView(R.id.evaluation_tv_sore_sp)
    TextView mEvaluationTvSoreSp;

    /**
     * Connector line under the third row. It is coloured only from the third row's status, without
     * checking its isNeedTest flag.
     */
    @BindView(R.id.evaluation_v_line_top_wallet)
    View mEvaluationVLineTopWallet;


    /**
     * Header card with the translator's avatar, name, business type and language. The last three
     * views are panels, and exactly one of them is made visible by loadTestData, showHasThroughed
     * or showUnableStart.
     */
    @BindView(R.id.online_evaluation_civ_header_image)
    CircleImageView mOnlineEvaluationCivHeaderImage;
    @BindView(R.id.online_evaluation_tv_true_name)
    TextView mOnlineEvaluationTvTrueName;
    @BindView(R.id.online_evaluation_tv_evaluation_type)
    TextView mOnlineEvaluationTvEvaluationType;
    @BindView(R.id.online_evaluation_tv_evaluation_language)
    TextView mOnlineEvaluationTvEvaluationLanguage;
    @BindView(R.id.online_evaluation_v_line)
    View mOnlineEvaluationVLine;
    @BindView(R.id.online_evaluation_tv_through_time)
    TextView mOnlineEvaluationTvThroughTime;
    @BindView(R.id.online_evaluation_ll_has_through)
    LinearLayout mOnlineEvaluationLlHasThrough;
    @BindView(R.id.online_evaluation_ll_unthrough)
    LinearLayout mOnlineEvaluationLlUnthrough;
    @BindView(R.id.online_evaluation_ll_unable)
    LinearLayout mOnlineEvaluationLlUnable;

    // 选中的语种
    private LanguageBean mSelectLanguageBean;
    /**
     * Holds at most one dialog at a time. Each show method dismisses any showing dialog before
     * replacing this reference, so two dialogs never stack.
     */
    private CommonPeDialog mCommonMeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_evaluation_state);
        ButterKnife.bind(this);

        // Everything below needs translator info. Without it the screen asks for a reload with a
        // null callback and closes right away, so none of the init methods run.
        if (MeApplication.instance.getTranslatorInfo() == null) {
            ToastUtil.showMessage("初始化数据出错，请稍后再试");
            TranslatorService.loadTranslatorInfo(null);
            finish();
        } else {
            // initData must run before initView, because initView reads the language that initData
            // picks.
            initData();
            initView();
            initDataToView();
        }
    }

    @Override
    protected void createPresenter() {
        // The presenter gets the application context rather than the activity, so it holds no
        // reference to this activity through the context.
        mPresenter = new OnlineEvaluationStatePresenter(this.getApplicationContext(), this);
    }

    public void initData() {
        // Registers for refresh messages handled by onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        final Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or an empty "lanId" falls back to the translator's firstLanguage. If
        // the lookup finds nothing the field stays null, and initView then leaves the language
        // label unset.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("lanId"))) { // 默认支持语种，默认筛选项
            mSelectLanguageBean = AppHelper.getLanguageById(getApplicationContext(), MeApplication.instance.getTranslatorInfo().firstLanguage);
        } else{ // 传入语种
            mSelectLanguageBean = AppHelper.getLanguageById(getApplicationContext(), bundle.getString("lanId"));
        }
        // Called after the language is chosen, so the presenter can read it back through
        // getSelectLanguageBean.
        mPresenter.initData();
    }

    public void initView() {
        setTitle(R.string.online_evaluation_state_title);
        // The right-hand title text is also a click target in onViewClicked and opens the rule web
        // page.
        titleViews.right_container_title_text.setText(R.string.online_evaluation_state_title_right);
        // 头像
        GlideImageLoader.withExtendsImageView(this, MeApplication.instance.getCurrentTranslator().getHeadPortrait(),
                R.drawable.default_header, R.drawable.default_header, mOnlineEvaluationCivHeaderImage);
        // 姓名
        mOnlineEvaluationTvTrueName.setText(MeApplication.instance.getCurrentTranslator().nickname);
        // 语种
        if (mSelectLanguageBean != null) mOnlineEvaluationTvEvaluationLanguage.setText(mSelectLanguageBean.getLangName());
    }

    public void initDataToView() {

    }

    @OnClick({R.id.online_evaluation_tv_evaluation_language, R.id.online_evaluation_bt, R.id.right_container_title_text, R.id.online_evaluation_bt_description})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both web cases build a URL from a relative path and pass it under "web_url". They
            // differ only in the path and in the last goActivity argument.
            case R.id.online_evaluation_bt_description:
                // 打开说明网页
                final String evaulationRuleUrl = AppHelper.buildUrl(getApplicationContext(), "static/#/yiyuanRule", null, true);
                final Bundle webBundleEvaluationRule = new Bundle();
                webBundleEvaluationRule.putString("web_url", evaulationRuleUrl);
                goActivity(CommonWebActivity.class, webBundleEvaluationRule, true);
                break;
            case R.id.right_container_title_text:
                // 打开测评规则网页
                final String evaulationLevelUrl = AppHelper.buildUrl(getApplicationContext(), "static/#/evaluationRule", null, true);
                final Bundle webBundle = new Bundle();
                webBundle.putString("web_url", evaulationLevelUrl);
                goActivity(CommonWebActivity.class, webBundle, false);
                break;
            case R.id.online_evaluation_tv_evaluation_language:
                showLangugeSelectPopuwindow();
                break;
            case R.id.online_evaluation_bt:
                // The presenter reduces the whole evaluation state to one code. For example, code
                // 3 opens the appointment screen and code 8 enters the speaking test directly.
                // Code 6, and any code not listed, does nothing.
                final int state = mPresenter.getClickBtState();
                switch (state) {
                    case 0:
                        goEvaluationRule();
                        break;
                    case 1:
                        showPronunciationTestDialog();
                        break;
                    case 2:
                        showGrammarTestDialog();
                        break;
                    case 3:
                        goAppointmentSpeakingTestTime();
                        break;
                    case 4:
                        showStateSpeakingAbilityDialog();
                        break;
                    case 5:
                        goActivity(SpeakingAbilityTestSuccessActivity.class, false);
                        break;
                    case 7:
                        ToastUtil.showMessage("请在预约时间前五分钟内进入");
                        break;
                    case 8:
                        goSpeakingAbilityTest(true);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    public void showLangugeSelectPopuwindow() {
        // The listener reloads only when the picked name differs from the label text, or when no
        // state result has been loaded yet. So after a successful load, picking the language
        // already shown makes no request, but picking it before any result exists retries the
        // load.
        final PopupWindow popupWindow = EvaluationPopuwindow.showSelectLanguage(this, mPresenter.getLanguageBeans(), new EvaluationPopuwindow.OnSelectLanguageListener() {
            @Override
            public void onClickSelect(LanguageBean languageBean) {
                if (!mOnlineEvaluationTvEvaluationLanguage.getText().toString().trim().equals(languageBean.getLangName()) || mPresenter.getEvaluationStateResultBean() == null) {
                    mSelectLanguageBean = languageBean;
                    mOnlineEvaluationTvEvaluationLanguage.setText(languageBean.getLangName());
                    mPresenter.getEvaluationState(true);
                }
            }
        });
        // 关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mOnlineEvaluationTvEvaluationLanguage.setBackgroundResource(R.drawable.online_evaluation_select_language_down_bg);
            }
        });
        // The label shows the "up" background while the popup is open, and the dismiss listener
        // above switches it back to "down". The listener is attached before showing so that no
        // dismissal is missed.
        mOnlineEvaluationTvEvaluationLanguage.setBackgroundResource(R.drawable.online_evaluation_select_language_up_bg);
        popupWindow.showAsDropDown(mOnlineEvaluationTvEvaluationLanguage);
    }

    /**
     * Redraws the three step rows from nestData. Entries 0, 1 and 2 must all exist, or get throws
     * IndexOutOfBoundsException. A row with isNeedTest other than 1 is drawn greyed with the
     * unavailable image. A status outside the listed cases leaves that row's icon, line and images
     * as they were from the last call, because these views are reused.
     */
    public void loadTestData(List<EvaluationStateBean> nestData) {
        mOnlineEvaluationLlUnable.setVisibility(View.GONE);
        mOnlineEvaluationLlHasThrough.setVisibility(View.GONE);
        mOnlineEvaluationLlUnthrough.setVisibility(View.VISIBLE);
        mOnlineEvaluationTvCurrentProgress.setText("未完成测评");
        // 发音测试
        EvaluationStateBean evaluationStateBean = nestData.get(0);
        // The score is shown as the number followed by a unit suffix, for example score 85 gives
        // "85分".
        mEvaluationTvTypePro.setText(evaluationStateBean.flowName);
        mEvaluationTvSorePro.setText(evaluationStateBean.score + "分");
        if (evaluationStateBean.isNeedTest == 1) {
            mEvaluationTvTypePro.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_3));
            mEvaluationTvSorePro.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_6));
            switch (evaluationStateBean.status) {
                case 1: // 未开始
                    mEvaluationIvCurrentStatusPro.setImageResource(R.drawable.evaluation_unstart_icon);
                    mEvaluationVLineBottomPro.setBackgroundResource(R.color.gray_f0);
                    mEvaluationIvResultPro.setImageResource(R.drawable.evaluation_unstart);
                    mEvaluationTvSurplusTimesPro.setVisibility(View.GONE);
                    break;
                case 2: // 未通过
                    mEvaluationIvCurrentStatusPro.setImageResource(R.drawable.evaluation_unthrough_icon);
                    mEvaluationVLineBottomPro.setBackgroundResource(R.color.gray_f0);
                    mEvaluationIvResultPro.setImageResource(R.drawable.evaluation_unthrough);
                    // The remaining-chances line appears only for a positive count. For example,
                    // remainingTimes 2 shows "剩余2次测评机会", while 0 or a negative count hides it.
                    if (evaluationStateBean.remainingTimes > 0) {
                        mEvaluationTvSurplusTimesPro.setVisibility(View.VISIBLE);
                        mEvaluationTvSurplusTimesPro.setText(String.format("剩余%s次测评机会", evaluationStateBean.remainingTimes));
                    } else {
                        mEvaluationTvSurplusTimesPro.setVisibility(View.GONE);
                    }
                    break;
                case 3: // 已通过
                    mEvaluationIvCurrentStatusPro.setImageResource(R.drawable.evaluation_through_icon);
                    // Only a passed row colours its lower connector with default_color; every
                    // other state uses gray_f0.
                    mEvaluationVLineBottomPro.setBackgroundResource(R.color.default_color);
                    mEvaluationTvSurplusTimesPro.setVisibility(View.GONE);
                    mEvaluationIvResultPro.setImageResource(R.drawable.evaluation_through);
                    break;
            }
        } else {
            mEvaluationTvTypePro.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_d7));
            mEvaluationTvSorePro.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_d7));
            mEvaluationIvCurrentStatusPro.setImageResource(R.drawable.evaluation_unstart_icon);
            mEvaluationVLineBottomPro.setBackgroundResource(R.color.gray_f0);
            mEvaluationTvSurplusTimesPro.setVisibility(View.GONE);
            mEvaluationIvResultPro.setImageResource(R.drawable.evaluation_unstart_unable);
        }
        // 语法测试
        EvaluationStateBean evaluationStateBean1 = nestData.get(1);
        mEvaluationTvTypeGram.setText(evaluationStateBean1.flowName);
        mEvaluationTvSoreGram.setText(evaluationStateBean1.score + "分");
        // The upper connector turns default_color only when the previous row both needs testing
        // and has status 3. A passed but not-needed first row therefore still leaves it gray.
        if (evaluationStateBean1.isNeedTest == 1) {

            // 上横线
            if (evaluationStateBean.isNeedTest == 1 && evaluationStateBean.status == 3) {
                mEvaluationVLineTopGram.setBackgroundResource(R.color.default_color);
            } else {
                mEvaluationVLineTopGram.setBackgroundResource(R.color.gray_f0);
            }

            // 标题
            mEvaluationTvTypeGram.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_3));
            mEvaluationTvSoreGram.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_6));

            switch (evaluationStateBean1.status) {
                case 1: // 未开始
                    mEvaluationIvCurrentStatusGram.setImageResource(R.drawable.evaluation_unstart_icon);
                    mEvaluationVLineBottomGram.setBackgroundResource(R.color.gray_f0);
                    mEvaluationTvSurplusTimesGram.setVisibility(View.GONE);
                    mEvaluationIvResultGram.setImageResource(R.drawable.evaluation_unstart);
                    break;
                case 2: // 未通过
                    mEvaluationIvCurrentStatusGram.setImageResource(R.drawable.evaluation_unthrough_icon);
                    mEvaluationVLineBottomGram.setBackgroundResource(R.color.gray_f0);
                    mEvaluationIvResultGram.setImageResource(R.drawable.evaluation_unthrough);
                    if (evaluationStateBean1.remainingTimes > 0) {
                        mEvaluationTvSurplusTimesGram.setVisibility(View.VISIBLE);
                        mEvaluationTvSurplusTimesGram.setText(String.format("剩余%s次测评机会", evaluationStateBean1.remainingTimes));
                    } else {
                        mEvaluationTvSurplusTimesGram.setVisibility(View.GONE);
                    }
                    break;
                case 3: // 已通过
                    mEvaluationIvCurrentStatusGram.setImageResource(R.drawable.evaluation_through_icon);
                    mEvaluationVLineBottomGram.setBackgroundResource(R.color.default_color);
                    mEvaluationTvSurplusTimesGram.setVisibility(View.GONE);
                    mEvaluationIvResultGram.setImageResource(R.drawable.evaluation_through);
                    break;
            }
        } else {
            mEvaluationTvTypeGram.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_d7));
            mEvaluationTvSoreGram.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_d7));
            mEvaluationIvCurrentStatusGram.setImageResource(R.drawable.evaluation_unstart_icon);
            // When this row is not needed both connectors go gray, even if the previous row
            // passed.
            mEvaluationVLineTopGram.setBackgroundResource(R.color.gray_f0);
            mEvaluationVLineBottomGram.setBackgroundResource(R.color.gray_f0);
            mEvaluationTvSurplusTimesGram.setVisibility(View.GONE);
            mEvaluationIvResultGram.setImageResource(R.drawable.evaluation_unstart_unable);
        }
        // 发音能力测试
        EvaluationStateBean evaluationStateBean2 = nestData.get(2);
        // The third row reuses the row layout for more states. Its status 2 never shows remaining
        // chances, unlike the first two rows.
        mEvaluationTvTypeSp.setText(evaluationStateBean2.flowName);
        mEvaluationTvSoreSp.setText(evaluationStateBean2.score + "分");
        // When the speaking step is not needed, the row is greyed out and shows the unavailable
        // icon, like the first two rows.
        if (evaluationStateBean2.isNeedTest == 1) {
            // 上横线
            if (evaluationStateBean1.status == 3 && evaluationStateBean1.isNeedTest == 1) {
                mEvaluationVLineTopSp.setBackgroundResource(R.color.default_color);
            } else {
                mEvaluationVLineTopSp.setBackgroundResource(R.color.gray_f0);
            }
            mEvaluationTvTypeSp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_3));
            mEvaluationTvSoreSp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_6));
            switch (evaluationStateBean2.status) {
                case 1: // 未开始
                    mEvaluationIvCurrentStatusSp.setImageResource(R.drawable.evaluation_unstart_icon);
                    mEvaluationVLineBottomSp.setBackgroundResource(R.color.gray_f0);
                    mEvaluationTvSurplusTimesSp.setVisibility(View.GONE);
                    mEvaluationIvResultSp.setImageResource(R.drawable.evaluation_unstart);
                    break;
                case 2: // 未通过
                    mEvaluationIvCurrentStatusSp.setImageResource(R.drawable.evaluation_unthrough_icon);
                    mEvaluationVLineBottomSp.setBackgroundResource(R.color.gray_f0);
                    mEvaluationTvSurplusTimesSp.setVisibility(View.GONE);
                    mEvaluationIvResultSp.setImageResource(R.drawable.evaluation_unthrough);
                    break;
                case 3: // 已通过
                    mEvaluationIvCurrentStatusSp.setImageResource(R.drawable.evaluation_through_icon);
                    mEvaluationVLineBottomSp.setBackgroundResource(R.color.default_color);
                    mEvaluationTvSurplusTimesSp.setVisibility(View.GONE);
                    mEvaluationIvResultSp.setImageResource(R.drawable.evaluation_through);
                    break;
                case 4: // 已预约
                    mEvaluationIvCurrentStatusSp.setImageResource(R.drawable.evaluation_appointmented_icon);
                    mEvaluationVLineBottomSp.setBackgroundResource(R.color.gray_f0);
                    mEvaluationTvSurplusTimesSp.setVisibility(View.VISIBLE);
                    // testTime is formatted as "yyyy-MM-dd HH:mm" local time and shown in the text
                    // view that other states use for remaining chances.
                    mEvaluationTvSurplusTimesSp.setText(String.format("预约时间：%s", DateUtil.formLocalTime("yyyy-MM-dd HH:mm", evaluationStateBean2.testTime)));
                    mEvaluationIvResultSp.setImageResource(R.drawable.evaluation_appointmented);
                    break;
                case 5: // 未预约
                    mEvaluationIvCurrentStatusSp.setImageResource(R.drawable.evaluation_unstart_icon);
                    mEvaluationVLineBottomSp.setBackgroundResource(R.color.gray_f0);
                    // Same positive-count rule as the other rows, but the text counts booking
                    // chances instead of test chances.
                    if (evaluationStateBean2.remainingTimes > 0) {
                        mEvaluationTvSurplusTimesSp.setVisibility(View.VISIBLE);
                        mEvaluationTvSurplusTimesSp.setText(String.format("剩余%s次预约机会", evaluationStateBean2.remainingTimes));
                    } else {
                        mEvaluationTvSurplusTimesSp.setVisibility(View.GONE);
                    }
                    mEvaluationIvResultSp.setImageResource(R.drawable.evaluation_unappointment);
                    break;
                case 6: // 审核中
                    mEvaluationIvCurrentStatusSp.setImageResource(R.drawable.evaluation_aulting_icon);
                    mEvaluationVLineBottomSp.setBackgroundResource(R.color.gray_f0);
                    mEvaluationTvSurplusTimesSp.setVisibility(View.GONE);
                    mEvaluationIvResultSp.setImageResource(R.drawable.evaluation_auditing);
                    break;
            }
        } else {
            mEvaluationTvTypeSp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_d7));
            mEvaluationTvSoreSp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_d7));
            mEvaluationIvCurrentStatusSp.setImageResource(R.drawable.evaluation_unstart_icon);
            mEvaluationVLineTopSp.setBackgroundResource(R.color.gray_f0);
            mEvaluationVLineBottomSp.setBackgroundResource(R.color.gray_f0);
            mEvaluationTvSurplusTimesSp.setVisibility(View.GONE);
            mEvaluationIvResultSp.setImageResource(R.drawable.evaluation_unstart_unable);
        }

        // This check ignores isNeedTest, so a status of 3 colours the line even on a greyed-out
        // row.
        if (evaluationStateBean2.status == 3) {
            mEvaluationVLineTopWallet.setBackgroundResource(R.color.default_color);
        } else {
            mEvaluationVLineTopWallet.setBackgroundResource(R.color.gray_f0);
        }
    }

    public LanguageBean getSelectLanguageBean() {
        return mSelectLanguageBean;
    }

    /**
     * Disabling the button also stops onViewClicked from being reached for it, so a disabled state
     * never asks the presenter for a click code.
     */
    public void setButtionText(String buttionText, boolean isClick) {
        mOnlineEvaluationBt.setText(buttionText);
        mOnlineEvaluationBt.setEnabled(isClick);
    }

    public void showStateSpeakingAbilityDialog() { // 开始发音能力测评弹框
        // The dialog starts the speaking test with isInto false. Button code 8 calls the same
        // method with true.
        if (mCommonMeDialog != null && mCommonMeDialog.isShowing()) mCommonMeDialog.dismiss();
        mCommonMeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.speaking_ability_start_iocn).setTitle("发音能力测评")
                .setContent("本轮测评将由1位蓝海资深译员老师与您1对1交流，并于其他3位老师一起综合打分，形成最终测评结果。").setRight(R.string.start).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickRight(Dialog dialog) {
                        goSpeakingAbilityTest(false);
                    }

                    @Override
                    public void clickLeft(Dialog dialog) {

                    }
                }).build();
        // setContent2 is applied after build, on the built dialog, and sets the secondary line
        // showing the expected duration.
        mCommonMeDialog.setContent2("8～10分钟");
        mCommonMeDialog.show();
    }

    /**
     * Switches to the passed panel. currentTime goes through the same "yyyy-MM-dd HH:mm" local
     * formatter used for booking times.
     */
    public void showHasThroughed(long currentTime) {
        mOnlineEvaluationLlUnable.setVisibility(View.GONE);
        mOnlineEvaluationLlHasThrough.setVisibility(View.VISIBLE);
        mOnlineEvaluationLlUnthrough.setVisibility(View.GONE);
        mOnlineEvaluationTvCurrentProgress.setText("已完成测评");
        mOnlineEvaluationTvThroughTime.setText(String.format("通过时间：%s", DateUtil.formLocalTime("yyyy-MM-dd HH:mm", currentTime)));
    }

    /**
     * Shows only the unable panel and leaves the progress title text as it was.
     */
    public void showUnableStart() {
        mOnlineEvaluationLlUnable.setVisibility(View.VISIBLE);
        mOnlineEvaluationLlHasThrough.setVisibility(View.GONE);
        mOnlineEvaluationLlUnthrough.setVisibility(View.GONE);
    }

    public void showAppointmentTimeoutDialog() { // 预约时间已超出弹框
        if (mCommonMeDialog != null && mCommonMeDialog.isShowing()) mCommonMeDialog.dismiss();
        // Built with the plain constructor and setters instead of the Builder. Both buttons clear
        // mCommonMeDialog, and only the right one reloads the state, with false.
        mCommonMeDialog = new CommonPeDialog(this);
        mCommonMeDialog.setTopIcon(R.drawable.appointment_timeout_icon);
        mCommonMeDialog.setContent("超出预约时间", "已超出预约时间\n请重新预约测评时间", "", "知道了");
        mCommonMeDialog.setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {
                mCommonMeDialog = null;
                mPresenter.getEvaluationState(false);
            }

            @Override
            public void clickLeft(Dialog dialog) {
                mCommonMeDialog = null;
            }
        });
        mCommonMeDialog.show();
    }

    public void showPronunciationTestDialog() { // 发音测试弹窗
        if (mCommonMeDialog != null && mCommonMeDialog.isShowing()) mCommonMeDialog.dismiss();
        // getCurrentHasEvaluationNum is read three times: a count of 0 picks the first-time icon,
        // title and notice, and any other count, such as 2, picks the retry versions.
        mCommonMeDialog = new CommonPeDialog.Builder(this)
                .setTopIcon(mPresenter.getCurrentHasEvaluationNum() == 0 ? R.drawable.icon_dialog_pronunciation_test : R.drawable.icon_dialog_grammar_retry)
                .setTitle(mPresenter.getCurrentHasEvaluationNum() == 0 ? getString(R.string.pronunciation_test) : getString(R.string.renew_evaluation))
                .setContent(mPresenter.getCurrentHasEvaluationNum() == 0 ? getString(R.string.pronunciation_test_start_notice_1) : getString(R.string.pronunciation_test_start_notice_2))
                .setRight(R.string.start)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickRight(Dialog dialog) {
                        goPronunciationTest();
                    }

                    @Override
                    public void clickLeft(Dialog dialog) {

                    }
                })
                .build();
        mCommonMeDialog.setContent2("5分钟");
        mCommonMeDialog.show();
    }

    /**
     * Opens the pronunciation test only after RECORD_AUDIO is granted. A null or false result
     * returns without opening anything.
     */
    public void goPronunciationTest() {
        // 申请录音权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // The launch runs only when the recording permission is granted.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean == null || !aBoolean) return;
                final Bundle bundle = new Bundle();
                // busType is sent as a string made from the presenter's value. isFirstTest is true
                // whenever the presenter's residue count is above zero. mSelectLanguageBean must
                // be non-null here, since getLangId is called on it.
                bundle.putString("busType", "" + mPresenter.getBusType());
                bundle.putString("lanId", mSelectLanguageBean.getLangId());
                bundle.putBoolean("isFirstTest", mPresenter.getEvaluationResidueDegree() > 0); // 是否是首次测评调用是用
                goActivity(PronunciationTestActivity.class, bundle, false);
            }
        });
    }

    public void showGrammarTestDialog() { // 语法测试弹窗
        if (mCommonMeDialog != null && mCommonMeDialog.isShowing()) mCommonMeDialog.dismiss();
        mCommonMeDialog = new CommonPeDialog.Builder(this)
                .setTopIcon(mPresenter.getCurrentHasEvaluationNum() == 0 ? R.drawable.icon_dialog_grammar_test : R.drawable.icon_dialog_grammar_retry)
                .setTitle(mPresenter.getCurrentHasEvaluationNum() == 0 ? getString(R.string.grammar_test) : getString(R.string.renew_evaluation))
                .setContent(mPresenter.getCurrentHasEvaluationNum() == 0 ? getString(R.string.grammar_test_start_notice_1) : getString(R.string.grammar_test_start_notice_2))
                .setRight(R.string.start)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickRight(Dialog dialog) {
                        goGrammarTest();
                    }

                    @Override
                    public void clickLeft(Dialog dialog) {

                    }
                })
                .build();
        mCommonMeDialog.setContent2("15分钟");
        mCommonMeDialog.show();
    }

    /**
     * Opens the grammar test with no permission request. It sends the same keys as the
     * pronunciation launch plus hasPassedVoice, which is always true here.
     */
    public void goGrammarTest() {
        final Bundle bundle = new Bundle();
        bundle.putString("busType", mPresenter.getBusType() + "");
        bundle.putString("lanId", mSelectLanguageBean.getLangId());
        bundle.putBoolean("isFirstTest", mPresenter.getEvaluationResidueDegree() > 0); // 是否是首次测评调用是用
        bundle.putBoolean("hasPassedVoice", true); // 是否通过了发音测试
        goActivity(GrammarTestActivity.class, bundle, false);
    }

    public void goSpeakingAbilityTest(boolean isInto) {
        // Runs only when a loaded result carries a non-empty test id. The countdown is stopped
        // before leaving, so it is not left running behind the test screen.
        if (mPresenter.getEvaluationStateResultBean() != null && !TextUtils.isEmpty(mPresenter.getEvaluationStateResultBean().getTestId())) {
            mPresenter.stopSpeakingTestCountdown();

            final Bundle bundleEnd = new Bundle();
            bundleEnd.putString("busType", mPresenter.getBusType() + "");
            bundleEnd.putString("lanId", mSelectLanguageBean.getLangId());
            bundleEnd.putBoolean("evaluation_is_teacher", false);
            bundleEnd.putString("evaluation_test_id", mPresenter.getEvaluationStateResultBean().getTestId());
            bundleEnd.putBoolean("speaking_test_is_start", isInto); // 是否开始
            goActivity(SpeakingAbilityTestActivity.class, bundleEnd, false);
        }
    }

    /**
     * Sends only the business type and language id. The booked time comes back through the refresh
     * message handled in onEvent.
     */
    public void goAppointmentSpeakingTestTime() { // 去预约发音能力测评时间
        final Bundle bundle = new Bundle();
        bundle.putString("busType", mPresenter.getBusType() + "");
        bundle.putString("lanId", mSelectLanguageBean.getLangId());
        goActivity(AppointmentSpeakingTimeActivity.class, bundle, false);
    }

    /**
     * Adds fromType=beginTest to the same rule page used by the title link, and also passes the
     * language, the presenter's test type under "test_dirct", and isFirstTest.
     */
    public void goEvaluationRule() { // 去点击开始测评
        final Bundle bundle = new Bundle();
        final HashMap<String, String> map = new HashMap<>();
        map.put("fromType", "beginTest");
        bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), "static/#/evaluationRule", map, true));
        bundle.putString("lanId", mSelectLanguageBean.getLangId());
        bundle.putInt("test_dirct", mPresenter.getTestType());
        bundle.putBoolean("isFirstTest", mPresenter.getEvaluationResidueDegree() > 0);
        goActivity(EvaluationRuleActivity.class, bundle, false);
    }

    public void setEvaluationProgreeTips(String tips, boolean showTips) { // 测评界面提示
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so the views below do
        // not shift when the tip is hidden.
        mOnlineEvaluationTvEvaluationTpis.setVisibility(showTips ? View.VISIBLE : View.INVISIBLE);
        mOnlineEvaluationTvEvaluationTpis.setText(tips);
    }

    /**
     * The divider is hidden first and shown only for codes 1 to 3. For example, 2 shows the
     * divider with "现场陪同", while 0 or any unknown code hides it and clears the text.
     */
    public void setBusType(int busType) {
        mOnlineEvaluationVLine.setVisibility(View.GONE);
        switch (busType) {
            case 0:
                mOnlineEvaluationTvEvaluationType.setText("");
                break;
            case 1:
                mOnlineEvaluationVLine.setVisibility(View.VISIBLE);
                mOnlineEvaluationTvEvaluationType.setText("生活口译");
                break;
            case 2:
                mOnlineEvaluationVLine.setVisibility(View.VISIBLE);
                mOnlineEvaluationTvEvaluationType.setText("现场陪同");
                break;
            case 3:
                mOnlineEvaluationVLine.setVisibility(View.VISIBLE);
                mOnlineEvaluationTvEvaluationType.setText("商务口译");
                break;
            default:
                mOnlineEvaluationTvEvaluationType.setText("");
                break;
        }
    }

    /**
     * Public so the code that drives this view can close the screen.
     */
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops onEvent from reaching views after destruction. The countdown is
        // stopped and any showing dialog is dismissed, so neither outlives the activity window.
        EventBus.getDefault().unregister(this);
        mPresenter.stopSpeakingTestCountdown(); // 关闭定时器
        if (mCommonMeDialog != null && mCommonMeDialog.isShowing()) {
            mCommonMeDialog.dismiss();
        }
    }

    /**
     * 接收 EventBus 消息
     *
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusMessageEvent event) {
        // MAIN thread mode delivers this on the UI thread, so the presenter reload can update
        // views directly. Only the message "update_evaluation_data" (any letter case) triggers a
        // reload; null events, empty messages and other messages are ignored.
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.getMessage()) && event.getMessage().equalsIgnoreCase("update_evaluation_data")) { // 刷新界面数据
            mPresenter.getEvaluationState(false);
        }
    }

}
