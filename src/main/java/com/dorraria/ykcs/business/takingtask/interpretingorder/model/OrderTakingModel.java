/*
 * Sends two order-taking requests, reject and start-taking notification, through the shared
 * Retrofit service from RetrofitUtils. Each request runs on the io scheduler and delivers its
 * result to the caller's HttpResponseSubscriber on the Android main thread.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.model;

import android.content.Context;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderTakingModel {
    /**
     * Disposal also happens on io, so a subscriber cancelled from the UI does not tear down the
     * network call on the main thread.
     */
    public void rejectOrder(Context mContext, HttpResponseSubscriber<Object> httpSubscriber) {
        RetrofitUtils.getInstance().getMeServceRetrofit().rejectOrder()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpSubscriber);
    }

    public void notifyServiceStartTakingorder(Context mContext, HttpResponseSubscriber<String> httpSubscriber) {
        RetrofitUtils.getInstance().getMeServceRetrofit().notifyServiceStartTakingorder()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpSubscriber);
    }
}
