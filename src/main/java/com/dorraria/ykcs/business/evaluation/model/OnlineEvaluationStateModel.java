/*
 * Asks the server for the evaluation state of one language, which it sends as the single language
 * parameter. The request runs on the io scheduler, and the result reaches the given subscriber on
 * the main thread.
 */
package com.dorraria.ykcs.business.evaluation.model;

import android.content.Context;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationStateResultBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class OnlineEvaluationStateModel {

    /**
     * Nothing is returned; the state bean arrives only through the subscriber.
     */
    public void getEvaluationState(Context context, String language, HttpResponseSubscriber<EvaluationStateResultBean> resultSubscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("language", language);
        RetrofitUtils.getInstance().getMeServceRetrofit().getEvaluationState(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

}
