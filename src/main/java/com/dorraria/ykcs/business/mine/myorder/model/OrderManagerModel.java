/*
 * Wraps two order-service requests: a paged order list filtered by status, and cancelling a
 * business order by service id. Each builds a string parameter map, runs the call on the io
 * scheduler and delivers the result to the caller's subscriber on the main thread.
 */
package com.dorraria.ykcs.business.mine.myorder.model;

import android.content.Context;

import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean;
import com.dorraria.ykcs.common.bean.ListResultBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class OrderManagerModel {


    public void getOrderList(Context context, int pageNum, String status, HttpResponseSubscriber<ListResultBean<MyOrderBean>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        // The page number is sent as a decimal string because the request map holds only strings,
        // so page 2 goes out as "2".
        map.put("page", pageNum + "");
        map.put("status", status);
        RetrofitUtils.getInstance().getMeServceRetrofit().getOrderList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }



    public void cancleBusinessOrder(Context context, String serviceId, HttpResponseSubscriber<String> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("serviceId", serviceId);
        RetrofitUtils.getInstance().getMeServceRetrofit().cancleBusinessOrder(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
