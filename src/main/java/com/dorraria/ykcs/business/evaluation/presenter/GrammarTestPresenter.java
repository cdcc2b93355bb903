/*
 * Drives the grammar test screen: it loads the question list, records each answered question and
 * submits the answers for a result. The question-list and result requests go through
 * GrammarTestModel. Each one shows the loading view first. When a response arrives, it forwards
 * the data and hides the loading view only if the view is still attached, so a closed screen is
 * not touched. Per-question outcomes arrive through the CommonCallback methods. These raise the
 * public rightCount or falseCount tally and tell the view to mark the question, move on and
 * redraw.
 */
package com.dorraria.ykcs.business.evaluation.presenter;

import android.content.Context;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.CommonCallback;
import com.dorraria.ykcs.business.evaluation.bean.GrammarAnswerBean;
import com.dorraria.ykcs.business.evaluation.bean.GrammarTestBean;
import com.dorraria.ykcs.business.evaluation.bean.TestResultBean;
import com.dorraria.ykcs.business.evaluation.model.GrammarTestModel;
import com.dorraria.ykcs.business.evaluation.view.GrammarTestActivity;

import java.util.List;

public class GrammarTestPresenter extends RootPresenter<GrammarTestActivity> implements CommonCallback {

    private Context mContext;
    private GrammarTestModel mModel;
    /**
     * Public tallies raised only by succeed and failed. They start at zero, and nothing in this
     * class resets them.
     */
    public int rightCount;
    public int falseCount;

    /**
     * Attaches the view in the constructor, so getView works in every later method.
     */
    public GrammarTestPresenter(Context context, GrammarTestActivity view) {
        this.mContext = context;
        attachView(view);
        mModel = new GrammarTestModel();
    }

    @Override
    public void succeed(Object o) {
        rightCount++;
        // The payload must be an int array with at least two entries, and the first two go to
        // questionDone. Any other type or a shorter array throws here, before the view is updated.
        int[] result = (int[]) o;
        getView().questionDone(result[0], result[1]);
        getView().autoGotoNextQuestion();
        getView().refreshUI();
    }

    @Override
    public void failed(Object o) {
        // Same as succeed, except that the wrong-answer tally is the one that grows.
        falseCount++;
        int[] result = (int[]) o;
        getView().questionDone(result[0], result[1]);
        getView().autoGotoNextQuestion();
        getView().refreshUI();
    }

    public void getQuestionList(String language, String busType) {
        // The loading view is shown without an attach check, so this must be called while the view
        // is attached.
        getView().showLoadingView();
        mModel.getQuestionList(mContext, language, busType, new HttpResponseSubscriber<GrammarTestBean>() {
            @Override
            public void onSuccess(GrammarTestBean grammarTestBean) {
                if (isAttachView()) {
                    getView().getQuestionListSucceed(grammarTestBean);
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (isAttachView()) {
                    // This path shows the generic network notice from resources, while onFailed
                    // below passes the errorMsg carried in the server's response.
                    getView().getQuestionListFailed(mContext.getString(R.string.default_net_error_notice));
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onFailed(BaseResponse data) {
                if (isAttachView()) {
                    getView().getQuestionListFailed(data.errorMsg);
                    getView().hideLoadingView();
                }
            }
        });
    }

    /**
     * The model serializes answerList to JSON. The outcome goes to requestTestResultSucceed or
     * requestTestResultFailed, with the same attach guard and loading handling as getQuestionList.
     */
    public void getTestResult(String testId, List<GrammarAnswerBean> answerList) {
        getView().showLoadingView();
        mModel.getTestResult(mContext, testId, answerList, new HttpResponseSubscriber<TestResultBean>() {
            @Override
            public void onSuccess(TestResultBean testResultBean) {
                if (isAttachView()) {
                    getView().requestTestResultSucceed(testResultBean);
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (isAttachView()) {
                    getView().requestTestResultFailed(mContext.getString(R.string.default_net_error_notice));
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onFailed(BaseResponse data) {
                if (isAttachView()) {
                    getView().requestTestResultFailed(data.errorMsg);
                    getView().hideLoadingView();
                }
            }
        });
    }

    @Override
    public void error(Object data) {

    }
}
