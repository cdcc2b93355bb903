package com.dorraria.ykcs.business.evaluation.model;

import android.content.Context;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationStateResultBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.b.a_2;

import java.util.HashMap;

/**
 * Fetches the online evaluation state for one language.
 */
public class OnlineEvaluationStateModel {

    public void getEvaluationState(Context context, String language, HttpResponseSubscriber<EvaluationStateResultBean> resultSubscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("language", language);
        // Same threading as the other models: work in the background, result delivered on the main
        // thread.
        RetrofitUtils.getInstance().getMeServceRetrofit().getEvaluationState(params)
                .subscribeOn(io.reactivex.h.a_2.b())
                .unsubscribeOn(io.reactivex.h.a_2.b())
                .observeOn(a_2.a())
                .subscribe(resultSubscriber);
    }

}
