/*
 * Reports a banner click to the server by posting the default POST values plus the banner's
 * bannerId, without waiting for the result.
 */
package com.dorraria.ykcs.utils;

import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.BannerBean;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatisticsUtils {

    public static void bannerClick(BannerBean bannerBean) {
        Map<String,Object> params= ApiService.getDefaultPostValues();
        params.put("bannerId", bannerBean.bannerId);
        // The request runs on an IO thread, and results are delivered on the main thread, where
        // onNext dismisses DialogProgress.
        ApiService.getInstance()
                .bannerClick(params)
                .subscribeOn(Schedulers.io())//调用线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("banner点击事件上传失败："+e.getMessage());
                    }


                    @Override
                    public void onNext(BaseResponse response) {
                        DialogProgress.dismiss();
                        // A response counts as success only when result is 1; failures, like
                        // network errors, are only logged and never retried.
                        if(response.result!=1){
                            LogUtils.e("banner点击事件上传失败："+response.msg);
                        }

                    }
                });
    }
}
