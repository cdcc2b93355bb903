/*
 * Backs the rating screen shown after a speaking test: builds four fixed scoring dimensions,
 * caches a voice recording locally, and either submits scores with a written comment or abandons
 * the test. The list from getEvaluationRateBeans is the same one evaluationScore checks and sends,
 * so rates set on those beans are what gets submitted. The local voice path stays null until a
 * non-empty file exists on disk. Submission is blocked until every dimension has a non-zero rate
 * and the comment has at least 30 characters. Both successful requests post "update_order_data" so
 * order lists can refresh.
 */
package com.dorraria.ykcs.business.evaluation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.http.OkHttpUtils;
import com.brarilin.iol.http.inter.OKFileCallBack;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationRateBean;
import com.dorraria.ykcs.business.evaluation.model.SpeakingtTestRateModel;
import com.dorraria.ykcs.business.evaluation.view.SpeakingTestRateActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SpeakingtTestRatePresenter extends RootPresenter<SpeakingTestRateActivity> {
    private Context mContext;
    private SpeakingtTestRateModel mSpeakingtTestRateModel;
    private ArrayList<EvaluationRateBean> mEvaluationRateBeans = new ArrayList<>();
    private String mVoiceLocalPath;

    public SpeakingtTestRatePresenter(Context context, SpeakingTestRateActivity view) {
        mContext = context;
        attachView(view);
        mSpeakingtTestRateModel = new SpeakingtTestRateModel();
    }

    public String getVoiceLocalPath() {
        return mVoiceLocalPath;
    }

    public ArrayList<EvaluationRateBean> getEvaluationRateBeans() {
        return mEvaluationRateBeans;
    }

    public void initData(Bundle bundle) {
        // Each bean takes an id, a display name ending in a full-width colon, its sub-item labels
        // and the value 50.
        EvaluationRateBean basePower = new EvaluationRateBean("1", "语言基础能力：", new String[]{"发音", "听力", "反应", "词汇"}, 50);
        EvaluationRateBean communicationPower = new EvaluationRateBean("2", "沟通表达能力：", new String[]{"理解力", "流利度"}, 50);
        EvaluationRateBean receptionSerialize = new EvaluationRateBean("3", "电话礼仪：", new String[]{"素质"}, 50);
        EvaluationRateBean interpretationScore = new EvaluationRateBean("4", "翻译分：", new String[]{"信息还原度"}, 50);
        // Insertion order sets the display and submit order; calling initData again would append a
        // second set of four.
        mEvaluationRateBeans.add(basePower);
        mEvaluationRateBeans.add(communicationPower);
        mEvaluationRateBeans.add(receptionSerialize);
        mEvaluationRateBeans.add(interpretationScore);
    }

    public void downVoiceFile(String url) {
        // The cache file is named after the URL's file name, so two URLs ending in the same name
        // share one local file.
        final String savaPath = RootConfig.VOICE_PATH + FileUtil.getFileName(url);
        File file = new File(savaPath);
        // An existing non-empty file is reused without downloading; a zero-length file is
        // downloaded again.
        if (file.exists() && file.length() > 0) {
            mVoiceLocalPath = savaPath;
        } else {
            OkHttpUtils.getOkHttp().fileDownPost(url, null, savaPath, new OKFileCallBack() {
                @Override
                public void success() {
                    // The path is set only after the download succeeds; on failure it keeps its
                    // previous value.
                    mVoiceLocalPath = savaPath;
                }

                @Override
                public void fail() {
                }

                @Override
                public void progress(int progress) {

                }
            });
        }
    }

    public void evaluationScore() {
        //有维度未打分时提示该维度的名称
        for (EvaluationRateBean evaluationRateBean : mEvaluationRateBeans) {
            // Stops at the first unrated dimension; the colon is removed for the message, so
            // "翻译分：" gives "翻译分未打分".
            if (evaluationRateBean.getRate() == 0) {
                ToastUtil.showMessage(String.format("%s未打分", evaluationRateBean.getTypeName().contains("：") ? evaluationRateBean.getTypeName().replace("：", "") : evaluationRateBean.getTypeName()));
                return;
            }
        }
        // The view is not null-checked here, so this method expects an attached view.
        String content = getView().getCommentContent();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage("请填写评价内容");
            return;
        }

        // length() counts UTF-16 units, so 29 Chinese characters fail and 30 pass.
        if (content.length() < 30) {
            ToastUtil.showMessage("评价内容至少写30个字！");
            return;
        }
        getView().showLoadingView();
        mSpeakingtTestRateModel.evaluationScore(mContext, getView().getTestId(), mEvaluationRateBeans, content, new HttpResponseSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                if (getView() != null) {
                    // The refresh event is posted before moving on to goSettleAccounts.
                    EventBus.getDefault().post(new EvenBusMessageEvent("update_order_data"));
                    getView().hideLoadingView();
                    ToastUtil.showMessage("提交成功");
                    getView().goSettleAccounts();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (getView() != null) {
                    getView().hideLoadingView();
                    ToastUtil.showMessage(R.string.common_net_busy);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (getView() != null) {
                    getView().hideLoadingView();
                    ToastUtil.showMessage(response.errorMsg);
                }
            }
        });
    }

    /**
     * 退出测评
     */
    public void cancleEvaluationTest() {
        // Unlike evaluationScore, there is no validation; a detached view is not checked before
        // the request.
        getView().showLoadingView();
        mSpeakingtTestRateModel.cancleEvaluationTest(mContext, getView().getTestId(), new HttpResponseSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                if (getView() != null) {
                    getView().hideLoadingView();
                    EventBus.getDefault().post(new EvenBusMessageEvent("update_order_data"));
                    ToastUtil.showMessage("退出测评成功");
                    getView().finishActivity();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (getView() != null) {
                    getView().hideLoadingView();
                    ToastUtil.showMessage(R.string.common_net_busy);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (getView() != null) {
                    getView().hideLoadingView();
                    ToastUtil.showMessage(response.errorMsg);
                }
            }
        });
    }
}
