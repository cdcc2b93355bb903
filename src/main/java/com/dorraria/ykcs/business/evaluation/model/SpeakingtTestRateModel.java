/*
 * Submits a rating for a speaking test, or cancels that test. evaluationScore turns the list of
 * rates into numbered map entries and then adds comment and testId. Both calls run on the io
 * scheduler and report to their subscriber on the main thread.
 */
package com.dorraria.ykcs.business.evaluation.model;

import android.content.Context;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationRateBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeakingtTestRateModel {
    public void evaluationScore(Context context, String testId, ArrayList<EvaluationRateBean> rateList, String comment, HttpResponseSubscriber<String> resultSubscriber) {
        HashMap<String, String> params = new HashMap<>();
        // score keys are numbered from 1: ability1Score, ability2Score, ...
        for (int i = 0; i < rateList.size(); i++) {
            EvaluationRateBean rateBean = rateList.get(i);
            // Example: three beans rated 4, 5 and 3 give ability1Score=4, ability2Score=5 and
            // ability3Score=3. The empty-string prefix turns the rate into a String whatever its
            // type. An empty list sends no score keys at all.
            params.put("ability" + (i + 1) + "Score", "" + rateBean.getRate());
        }
        // comment and testId are added after the loop, next to the score keys; the ability prefix
        // keeps the names from clashing.
        params.put("comment", comment);
        params.put("testId", testId);
        RetrofitUtils.getInstance().getMeServceRetrofit().evaluationScore(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * Cancelling needs only testId, and the subscriber is typed on String, as in evaluationScore.
     */
    public void cancleEvaluationTest(Context context, String testId, HttpResponseSubscriber<String> resultSubscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("testId", testId);
        RetrofitUtils.getInstance().getMeServceRetrofit().cancleEvaluationTest(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }
}
