/*
 * Backs the pronunciation test screen with three server calls made through the model: fetching the
 * question list for a language and level, uploading one recorded answer to get its score, and
 * fetching the overall result of a test. Each callback reports to the view only while it is still
 * attached. The list and result calls show a loading view and hide it in every attached callback;
 * the scoring call shows none.
 */
package com.dorraria.ykcs.business.evaluation.presenter;

import android.content.Context;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.PronunciationResultBean;
import com.dorraria.ykcs.business.evaluation.bean.PronunciationTestBean;
import com.dorraria.ykcs.business.evaluation.bean.TestResultBean;
import com.dorraria.ykcs.business.evaluation.model.PronunciationTestModel;
import com.dorraria.ykcs.business.evaluation.view.PronunciationTestActivity;

/**
 * * 文件描述：口语测试<br/>
 *
 */
public class PronunciationTestPresenter extends RootPresenter<PronunciationTestActivity> {

    private Context mContext;

    private PronunciationTestModel model;

    public PronunciationTestPresenter(Context context, PronunciationTestActivity view) {
        mContext = context;
        attachView(view);
        model = new PronunciationTestModel();
    }

    /**
     * 获取题目列表
     *
     * @param langId 测评语言id
     * @param qtLevel 测评等级
     */
    public void getQuestionList(String langId, String qtLevel) {
        // The loading view is shown before the request. If the view detaches before the reply, the
        // hide call is skipped along with the result.
        getView().showLoadingView();
        model.getQuestionList(mContext, langId, qtLevel, new HttpResponseSubscriber<PronunciationTestBean>() {
            @Override
            public void onSuccess(PronunciationTestBean pronunciationTestBeans) {
                if (getView() != null) {
                    getView().getQuestionListSucceed(pronunciationTestBeans);
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onError(String s) {
                if (getView() != null) {
                    getView().getQuestionListFailed(mContext.getString(R.string.default_net_error_notice));
                    // On a network error, the view receives the generic notice first and then the
                    // raw error text.
                    getView().getQuestionListFailed(s);
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                if (getView() != null) {
                    getView().getQuestionListFailed(baseResponse.errorMsg);
                    getView().hideLoadingView();
                }
            }
        });
    }

    /**
     * 检测练习得分
     *
     * @param qtId 题目id
     * @param audioPath 音频文件
     */
    public void getScore(String testId, final String qtId, String audioPath) {
        // `qtId` is final so that each callback can return it with the outcome, letting the view
        // match a score or failure to its question when several uploads are in flight.
        model.getScore(mContext, testId, qtId, audioPath, new HttpResponseSubscriber<PronunciationResultBean>() {
            @Override
            public void onSuccess(PronunciationResultBean pronunciationResultBean) {
                if (getView() != null) {
                    // Only `currScore` from the response is passed on.
                    getView().requestResultSucceed(qtId, pronunciationResultBean.currScore);
                }
            }

            @Override
            public void onError(String s) {
                if (getView() != null) {
                    getView().requestResultFailed(qtId, mContext.getString(R.string.default_net_error_notice));
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                if (getView() != null) {
                    getView().requestResultFailed(qtId, baseResponse.errorMsg);
                }
            }
        });
    }

    /**
     * 获取测评结果
     *
     * @param testId 测评id
     */
    public void getTestResult(String testId) {
        // Shows loading and then reports either the full result bean or a failure message,
        // following the same pattern as the question list.
        getView().showLoadingView();
        model.getTestResult(mContext, testId, new HttpResponseSubscriber<TestResultBean>() {
            @Override
            public void onSuccess(TestResultBean testResultBean) {
                if (getView() != null) {
                    getView().requestTestResultSucceed(testResultBean);
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onError(String s) {
                if (getView() != null) {
                    getView().requestTestResultFailed(mContext.getString(R.string.default_net_error_notice));
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                if (getView() != null) {
                    getView().requestTestResultFailed(baseResponse.errorMsg);
                    getView().hideLoadingView();
                }
            }
        });
    }

}
