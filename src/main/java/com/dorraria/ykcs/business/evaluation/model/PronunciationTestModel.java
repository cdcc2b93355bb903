/*
 * Wraps the three pronunciation-test requests: fetch questions by language and busType, score one
 * answer, and fetch the overall result. The scoring and result calls are tied to a test by the
 * same testId value. Each call builds a string map, runs on the io scheduler and reports to its
 * subscriber on the main thread. The class keeps no state between calls.
 */
package com.dorraria.ykcs.business.evaluation.model;

import android.content.Context;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.evaluation.bean.PronunciationResultBean;
import com.dorraria.ykcs.business.evaluation.bean.PronunciationTestBean;
import com.dorraria.ykcs.business.evaluation.bean.TestResultBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PronunciationTestModel {
    public void getQuestionList(Context context, String language, String busType, HttpResponseSubscriber<PronunciationTestBean> resultSubScriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("language", language);
        params.put("busType", busType);
        RetrofitUtils.getInstance().getMeServceRetrofit().getPronunciationQuestion(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubScriber);
    }

    /**
     * Scores a single question: the answer goes up as one string, together with the testId and
     * questionId that place it. The subscriber receives a PronunciationResultBean for that one
     * request.
     */
    public void getScore(Context context, String testId, String questionId, String answer, HttpResponseSubscriber<PronunciationResultBean> resultSubScriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("testId", testId);
        params.put("questionId", questionId);
        params.put("answer", answer);
        RetrofitUtils.getInstance().getMeServceRetrofit().getPronunciationScore(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubScriber);
    }

    /**
     * Sends only testId. The reply type, TestResultBean, is the same one the grammar model's
     * result call delivers.
     */
    public void getTestResult(Context context, String testId, HttpResponseSubscriber<TestResultBean> resultSubScriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("testId", testId);
        RetrofitUtils.getInstance().getMeServceRetrofit().getPronunciationTestResult(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubScriber);
    }

}
