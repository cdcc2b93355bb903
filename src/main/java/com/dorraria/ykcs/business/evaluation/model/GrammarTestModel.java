/*
 * Sends the two grammar-test requests through the shared Retrofit service: one fetches a question
 * set and one submits answers for a result. Each method packs its arguments into a string map and
 * starts the call on the RxJava io scheduler. It then hands the response to the caller's
 * subscriber on the Android main thread, so the subscriber can update views directly. The class
 * has no fields, so the two calls share no state.
 */
package com.dorraria.ykcs.business.evaluation.model;

import android.content.Context;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.JsonUtils;
import com.dorraria.ykcs.business.evaluation.bean.GrammarAnswerBean;
import com.dorraria.ykcs.business.evaluation.bean.GrammarTestBean;
import com.dorraria.ykcs.business.evaluation.bean.TestResultBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class GrammarTestModel {
    public void getQuestionList(Context context, String language, String busType, HttpResponseSubscriber<GrammarTestBean> resultSubScriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("language", language);
        params.put("busType", busType);
        // subscribeOn runs the request on the io scheduler, and unsubscribeOn keeps disposal there
        // as well; observeOn moves every subscriber callback onto the main thread.
        RetrofitUtils.getInstance().getMeServceRetrofit().getGrammarTestQuestion(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubScriber);
    }

    public void getTestResult(Context context, String testId, List<GrammarAnswerBean> answerList, HttpResponseSubscriber<TestResultBean> resultSubScriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("testId", testId);
        // The whole answer list is sent as one JSON string under the answers key, because the
        // parameter map holds only strings.
        params.put("answers", JsonUtils.toJson(answerList));
        RetrofitUtils.getInstance().getMeServceRetrofit().getGrammarTestResult(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubScriber);
    }
}
