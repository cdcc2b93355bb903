/*
 * Sends two requests about one live entry through the service from RetrofitUtils. getLiveDetail
 * puts the id in an integer map and passes the reply to the caller's subscriber. getAddLiveStatus
 * sends the id as text along with a type string. Both subscribe and unsubscribe on the IO
 * scheduler and deliver on the Android main thread, so subscriber callbacks may touch views.
 */
package com.dorraria.ykcs.business.live.watch;

import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.live.Param;
import com.dorraria.ykcs.business.live.bean.AddLiveStatusBean;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class LiveDetailModel extends RootPresenter<DetailFragment> {

    public void getLiveDetail(
            Param param, HttpResponseSubscriber<LiveDetailsBean> httpResponseSubscriber
    ) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("liveId", param.watchdetailsId);
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .getLiveDetail(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResponseSubscriber);
    }
    public void getAddLiveStatus(Param param,String type){
        HashMap<String, String> addstatus = new HashMap<>();
        // Appending an empty string turns the numeric id into text for this string map, for
        // example 12 becomes "12".
        addstatus.put("liveId", param.watchdetailsId+"");
        addstatus.put("type", type);
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .getAddLiveStatus(addstatus)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<AddLiveStatusBean>() {
                    @Override
                    public void onSuccess(AddLiveStatusBean o) {

                    }
                });
    }
}
