/*
 * Issues four speaking-test requests: read the remaining time, cancel, check whether the other
 * side has entered the room, and check whether the phone session has finished. Every request sends
 * the same two parameters, isTeacher and testId. isTeacher stays a string, so the caller chooses
 * its text form and this class does no conversion. Each method builds the two-entry map,
 * subscribes on io and delivers to its subscriber on the main thread. No state is held, so the
 * methods can be called in any order and repeated.
 */
package com.dorraria.ykcs.business.evaluation.model;

import android.content.Context;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.evaluation.bean.EnterSpeakingTestBean;
import com.dorraria.ykcs.business.evaluation.bean.SpeakingAbilityTestRemainBean;
import com.dorraria.ykcs.business.evaluation.bean.SpeakingTestTelephoneEndBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class SpeakingAbilityTestModel {

    /**
     * The remaining-time data comes back as a SpeakingAbilityTestRemainBean for the given testId.
     */
    public void getSpeakingTestTime(Context context, String isTeacher, String testId, HttpResponseSubscriber<SpeakingAbilityTestRemainBean> resultSubscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("isTeacher", isTeacher);
        params.put("testId", testId);
        RetrofitUtils.getInstance().getMeServceRetrofit().getSpeakingTestTime(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * The subscriber is typed on String rather than on a bean, so this call produces no parsed
     * result object.
     */
    public void cancleTestOrOrder(Context context, String isTeacher, String testId, HttpResponseSubscriber<String> resultSubscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("isTeacher", isTeacher);
        params.put("testId", testId);
        RetrofitUtils.getInstance().getMeServceRetrofit().cancleSpeakingTestOrOrder(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * Uses the same isTeacher and testId pair as the other calls; the reply arrives as an
     * EnterSpeakingTestBean.
     */
    public void judgeOtherHasEnterRoom(Context context, String isTeacher, String testId, HttpResponseSubscriber<EnterSpeakingTestBean> resultSubscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("isTeacher", isTeacher);
        params.put("testId", testId);
        RetrofitUtils.getInstance().getMeServceRetrofit().judgeOtherHasEnterRoom(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * Differs from the other three only in the endpoint it calls and in its
     * SpeakingTestTelephoneEndBean reply type.
     */
    public void checkTelephoneFinish(Context context, String isTeacher, String testId, HttpResponseSubscriber<SpeakingTestTelephoneEndBean> resultSubscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("isTeacher", isTeacher);
        params.put("testId", testId);
        RetrofitUtils.getInstance().getMeServceRetrofit().checkTelephoneFinish(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }
}
