/*
 * Shows the detail of one online evaluation task and lets the user sign up for it. onCreate binds
 * the views and reads the task summary from the intent's "bundle" extra. initData then starts two
 * asynchronous loads: the examinee's translator profile, which fills the profile section, and the
 * task detail, which fills the scores and is the only code that enables the sign-up button.
 * initView fills the header at once from the parcelled summary. Signing up calls getTestTask,
 * broadcasts a list-refresh event, and then either shows a success dialog or opens
 * SpeakingTestRateActivity, depending on the detail's isExam value.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.business.account.bean.IndustryTagBean;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.business.evaluation.view.SpeakingTestRateActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakedTaskBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakingTaskBean;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.WorkExperienceBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.inter.OnGetTranslatorInfoListener;
import com.dorraria.ykcs.common.ui.CommonPeDialog;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class OnlineEvaluationDetailActivity extends RootActivity {


    @BindView(R.id.order_detail_tv_title)
    TextView mOrderDetailTvTitle;
    @BindView(R.id.order_detail_tv_publish_time)
    TextView mOrderDetailTvPublishTime;
    @BindView(R.id.order_detail_tv_order_title)
    TextView mOrderDetailTvOrderTitle;
    @BindView(R.id.order_detail_tv_language_type)
    TextView mOrderDetailTvLanguageType;
    @BindView(R.id.order_detail_tv_person_num)
    TextView mOrderDetailTvPersonNum;
    @BindView(R.id.order_detail_tv_test_type)
    TextView mOrderDetailTvTestType;
    @BindView(R.id.order_detail_tv_order_time_duration)
    TextView mOrderDetailTvOrderTimeDuration;
    @BindView(R.id.order_detail_tv_name)
    TextView mOrderDetailTvName;
    @BindView(R.id.order_detail_tv_sex)
    TextView mOrderDetailTvSex;
    @BindView(R.id.order_detail_tv_city)
    TextView mOrderDetailTvCity;
    @BindView(R.id.order_detail_tv_self_description)
    TextView mOrderDetailTvSelfDescription;
    @BindView(R.id.order_detail_tv_native_language)
    TextView mOrderDetailTvNativeLanguage;
    @BindView(R.id.order_detail_first_language)
    TextView mOrderDetailFirstLanguage;
    @BindView(R.id.order_detail_tv_second_language)
    TextView mOrderDetailTvSecondLanguage;
    @BindView(R.id.order_detail_rl_second_language)
    RelativeLayout mOrderDetailRlSecondLanguage;
    @BindView(R.id.order_detail_tv_translate_experience)
    TextView mOrderDetailTvTranslateExperience;
    @BindView(R.id.order_detail_tv_certificate)
    TextView mOrderDetailTvCertificate;
    @BindView(R.id.order_detail_tv_service_type)
    TextView mOrderDetailTvServiceType;
    @BindView(R.id.order_detail_ll_work_experience)
    LinearLayout mOrderDetailLlWorkExperience;
    @BindView(R.id.order_detail_speaking_score)
    TextView mOrderDetailSpeakingScore;
    @BindView(R.id.order_detail_grammar_score)
    TextView mOrderDetailGrammarScore;
    @BindView(R.id.order_detail_evaluation_teacher_num)
    TextView mOrderDetailEvaluationTeacherNum;
    @BindView(R.id.order_detail_bt_sigin_up)
    Button mOrderDetailBtSiginUp;
    @BindView(R.id.order_detail_evaluation_rl_teacher_num)
    RelativeLayout mOrderDetailEvaluationRlTeacherNum;
    @BindView(R.id.order_detail_tv_industy_type)
    TextView mOrderDetailTvIndustyType;
    /**
     * Task summary parcelled in by the caller under "order_task_info"; every request and the
     * header read it, so onCreate stops before initView when it is null.
     */
    private TakingTaskBean mFindTaskBean;
    /**
     * Stays null until getTaskDetail succeeds; setTaskInfo and the sign-up success branch both
     * read it, so the detail must have arrived before sign-up completes.
     */
    private OrderTaskDetailBean mOrderTaskDetailBean;
    /**
     * Set only while the success dialog exists, so onDestroy can dismiss a dialog that is still on
     * screen.
     */
    private CommonPeDialog mCommonMeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_evaluation_detail);
        ButterKnife.bind(this);
        initData();
        if (mFindTaskBean == null) {
            return;
        }
        initView();

    }

    @Override
    protected void createPresenter() {

    }


    /**
     * Both network requests start here, before initView fills the header, and each fills its own
     * part of the screen when its response arrives.
     */
    public void initData() {
        // If the "bundle" extra is missing, finish() is called, and onCreate stops after this.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mFindTaskBean = bundle.getParcelable("order_task_info");
            getstudentInfo();
            getTaskDetail();
        } else {
            finish();
        }

    }

    public void initView() {
        hideTitleBar();
        mOrderDetailTvOrderTitle.setText(mFindTaskBean.getTitle());
        // pushTime is converted to local time and printed with the minute-precision pattern.
        mOrderDetailTvPublishTime.setText(DateUtil.formLocalTime("yyyy-MM-dd HH:mm", mFindTaskBean.getPushTime()));
        setStatusBarRect();
        // Shown as "source-target", for example "en" and "zh" give "en-zh".
        mOrderDetailTvLanguageType.setText(mFindTaskBean.getSrcLanguage() + "-" + mFindTaskBean.getLanguage());
        mOrderDetailTvPersonNum.setText(mFindTaskBean.getUserNum());
        mOrderDetailTvTestType.setText(mFindTaskBean.getTwoClassifName());

        // isExam 1 formats the start time into one string resource, and any other value formats
        // the end time into the other; the result goes through Html.fromHtml so markup in the
        // resource is styled.
        mOrderDetailTvOrderTimeDuration.setText(Html.fromHtml(mFindTaskBean.getIsExam() == 1 ? String.format(getString(R.string.find_fg_evaluation_task_duration_1), mFindTaskBean.getStartTime()) : String.format(getString(R.string.find_fg_evaluation_task_duration), mFindTaskBean.getEndTime())));
    }

    private void getstudentInfo() {
        // Loads the profile of the user identified by the task's examTrId; on failure the profile
        // fields keep whatever they held.
        TranslatorService.loadOtherTranslatorInfo(mFindTaskBean.getTaskUser().getExamTrId(), new OnGetTranslatorInfoListener() {
            @Override
            public void onSuccess(TranslatorInfoBean translatorInfoBean) {
                setTranslateBackgroup(translatorInfoBean);
            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * Copies the profile into the views; fields that are missing are set to empty text so that no
     * stale value stays on screen.
     */
    private void setTranslateBackgroup(TranslatorInfoBean translatorInfoBean) {
        mOrderDetailTvName.setText(translatorInfoBean.trueName);
        // Codes 1 and 2 map to two fixed labels, and any other value leaves the field empty.
        mOrderDetailTvSex.setText(translatorInfoBean.sex == 1 ? "男" : translatorInfoBean.sex == 2 ? "女" : "");
        mOrderDetailTvCity.setText(translatorInfoBean.city);
        mOrderDetailTvSelfDescription.setText(translatorInfoBean.selfIntroduction);
        if (!TextUtils.isEmpty(translatorInfoBean.motherTongue)) {
            // Each stored language code is turned into a display name by AppHelper; an empty or
            // null code clears the view instead.
            mOrderDetailTvNativeLanguage.setText(AppHelper.getLanguageName(getApplicationContext(), translatorInfoBean.motherTongue));
        } else {
            mOrderDetailTvNativeLanguage.setText("");
        }
        if (!TextUtils.isEmpty(translatorInfoBean.firstLanguage)) {
            mOrderDetailFirstLanguage.setText(AppHelper.getLanguageName(getApplicationContext(), translatorInfoBean.firstLanguage));
        } else {
            mOrderDetailFirstLanguage.setText("");
        }
        if (!TextUtils.isEmpty(translatorInfoBean.secondLanguage)) {
            mOrderDetailTvSecondLanguage.setText(AppHelper.getLanguageName(getApplicationContext(), translatorInfoBean.secondLanguage));
        } else {
            mOrderDetailTvSecondLanguage.setText("");
        }
        // Only values above 10 get the capped label, so 12 shows "10年以上" while 10 shows "10年".
        mOrderDetailTvTranslateExperience.setText(translatorInfoBean.workYears > 10 ? "10年以上" : translatorInfoBean.workYears + "年");
        mOrderDetailTvCertificate.setText(translatorInfoBean.certificate);
        List<IndustryTagBean> industryTagBeanList = translatorInfoBean.industryTags;
        // Joins the tag names with "、" and adds no separator after the last one, so tags A, B and
        // C give "A、B、C".
        if (industryTagBeanList != null && industryTagBeanList.size() > 0) {
            StringBuffer industryBuffer = new StringBuffer();
            for (int i = 0; i < industryTagBeanList.size(); i++) {
                IndustryTagBean industryTagBean = industryTagBeanList.get(i);
                if (i == industryTagBeanList.size() - 1) {
                    industryBuffer.append(industryTagBean.tagName);
                } else {
                    industryBuffer.append(industryTagBean.tagName + "、");
                }
            }
            mOrderDetailTvServiceType.setText(industryBuffer.toString());
        } else {
            mOrderDetailTvServiceType.setText("");
        }
        List<WorkExperienceBean> workExperienceBean = translatorInfoBean.workExperiences;
        // Cleared first so that filling the profile again does not append duplicate rows.
        mOrderDetailLlWorkExperience.removeAllViews();
        if (workExperienceBean != null && workExperienceBean.size() > 0) {
            for (int i = 0; i < workExperienceBean.size(); i++) {
                WorkExperienceBean workTe = workExperienceBean.get(i);
                // Inflated with no parent, so the row's root layout attributes are not applied and
                // addView gives it default LinearLayout params.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_work_experience, null);
                View lineViewL = view.findViewById(R.id.line_ll);
                // The line_ll divider is hidden on every row.
                lineViewL.setVisibility(View.INVISIBLE);

                View lineViewTop = view.findViewById(R.id.lineTop);
                // Only the first row hides its top connector line; rows 2 and later show it.
                lineViewTop.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);

                TextView textViewTime = (TextView) view.findViewById(R.id.tv_work_time);
                TextView textViewContent = (TextView) view.findViewById(R.id.tv_work_content);
                String startTime = (workTe.startTime);
                String endTime = (workTe.endTime);
                // For example, start "2019" and end "2020" give "2019 至 2020".
                String times = startTime + " 至 " + endTime;
                textViewTime.setText(times);
                textViewContent.setText(workTe.description);
                mOrderDetailLlWorkExperience.addView(view);
            }
        }
    }


    /**
     * Requests the detail by taskId and source on the io scheduler and delivers the result on the
     * main thread.
     */
    private void getTaskDetail() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("taskId", mFindTaskBean.getTaskId());
        requestMap.put("source", mFindTaskBean.getSource());
        RetrofitUtils.getInstance().getMeServceRetrofit().getOrderTaskDetail(requestMap).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<OrderTaskDetailBean>() {

            @Override
            public void onSuccess(OrderTaskDetailBean orderTaskDetailBean) {
                mOrderTaskDetailBean = orderTaskDetailBean;
                setTaskInfo();
            }

            @Override
            public void onError(String error) {
                // A transport error shows a generic busy message, while a server failure below
                // shows the server's own errorMsg.
                ToastUtil.showMessage(R.string.common_net_busy);
            }

            @Override
            public void onFailed(BaseResponse response) {
                ToastUtil.showMessage(response.errorMsg);
            }
        });
    }

    /**
     * Status 0 is the only case in which the code enables the sign-up button and turns its text
     * white; other statuses leave the button as the layout defines it.
     */
    private void setTaskInfo() {
        if (mOrderTaskDetailBean.getStatus() == 0) {
            mOrderDetailBtSiginUp.setEnabled(true);
            mOrderDetailBtSiginUp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        }

        mOrderDetailTvIndustyType.setText(mOrderTaskDetailBean.getIndustry());
        mOrderDetailSpeakingScore.setText(mOrderTaskDetailBean.getExamDoc().getOralScore() + "分");
        mOrderDetailGrammarScore.setText(mOrderTaskDetailBean.getExamDoc().getSyntaxScore() + "分");
        // Only isExam 2 reveals the teacher-count row, for example a teacherNum of 3 gives "还差3位".
        if (mOrderTaskDetailBean.getIsExam() == 2) {
            mOrderDetailEvaluationRlTeacherNum.setVisibility(View.VISIBLE);
            mOrderDetailEvaluationTeacherNum.setText(String.format("还差%s位", mOrderTaskDetailBean.getExamDoc().getTeacherNum()));
        }
    }

    /**
     * Both views reach this method through the binding's debounced click listeners.
     */
    @OnClick({R.id.order_detail_bt_sigin_up, R.id.order_detail_iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_detail_bt_sigin_up:
                updataTaskPrice();
                break;
            case R.id.order_detail_iv_close:
                finish();
                break;
        }
    }

    /**
     * Claims the task through getTestTask with the same taskId and source as the detail request;
     * every callback hides the loading view.
     */
    private void updataTaskPrice() {
        showLoadingView();
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("taskId", mFindTaskBean.getTaskId());
        requestMap.put("source", mFindTaskBean.getSource());
        RetrofitUtils.getInstance().getMeServceRetrofit().getTestTask(requestMap).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<TakedTaskBean>() {

            @Override
            public void onSuccess(TakedTaskBean takedTaskBean) {
                hideLoadingView();
                // Posted before the branch below, so the list screen refreshes whatever isExam
                // holds.
                EventBus.getDefault().post(new EvenBusMessageEvent("exam_refresh_task_list"));
                // isExam 1 shows the success dialog and isExam 2 opens the rating screen; any
                // other value only posts the event, and the screen stays open.
                if (mOrderTaskDetailBean.getIsExam() == 1) {
                    showTakingOrderSuceessDialog();
                } else if (mOrderTaskDetailBean.getIsExam() == 2) {
                    Bundle bunle_evaluation = new Bundle();
                    bunle_evaluation.putString("evaluation_test_id", mOrderTaskDetailBean.getServiceId());
                    bunle_evaluation.putString("order_end_time", takedTaskBean.getEndTime());
                    bunle_evaluation.putString("order_voice_url", mOrderTaskDetailBean.getVoiceUrl());
                    // A voice time that is not a valid integer, or is missing, falls back to 0, so
                    // "45" gives 45 and "" gives 0.
                    int inttime = 0;
                    try {
                        inttime = Integer.valueOf(mOrderTaskDetailBean.getVoiceTime());
                    } catch (Exception e) {
                        inttime = 0;
                    }
                    bunle_evaluation.putInt("order_voice_time", inttime);
                    bunle_evaluation.putBoolean("is_main_teacher", false);
                    goActivity(SpeakingTestRateActivity.class, bunle_evaluation, true);
                }


            }

            @Override
            public void onError(String error) {
                hideLoadingView();
                ToastUtil.showMessage(R.string.common_net_busy);
            }

            @Override
            public void onFailed(BaseResponse response) {
                hideLoadingView();
                ToastUtil.showMessage(response.errorMsg);
                // 刷新列表
                EventBus.getDefault().post(new EvenBusMessageEvent("exam_refresh_task_list"));
            }
        });

    }


    private void showTakingOrderSuceessDialog() {
        // The dialog text embeds the task start time from the parcelled summary.
        mCommonMeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.rob_task_success).setTitle(R.string.order_detail_taking_order_success).setContent(String.format("请注意测评时间，%s请打开APP准备测评请注意消息通知", mFindTaskBean.getStartTime())).setRight(getString(R.string.sure)).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog dialog) {
                // The left button only drops the reference, leaving the screen open.
                mCommonMeDialog = null;
            }

            @Override
            public void clickRight(Dialog dialog) {
                // The right button drops the reference and closes the screen.
                mCommonMeDialog = null;
                finish();
            }
        }).build();
        mCommonMeDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its activity's
        // window.
        if (mCommonMeDialog != null && mCommonMeDialog.isShowing()) {
            mCommonMeDialog.dismiss();
        }
    }
}
