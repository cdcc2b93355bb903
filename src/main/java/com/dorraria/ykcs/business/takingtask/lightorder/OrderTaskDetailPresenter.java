/*
 * Loads one task's detail from the server, lets the translator take that order, and fetches
 * translation text, handing each result to the view interface. Requests run on the io scheduler
 * and results arrive on the main thread. tackOrder needs initData to have succeeded first, because
 * it reads the order type from the stored detail, which stays null until that response arrives.
 * Taking an order posts a "tiny_refresh_task_list" event on success and on a server-reported
 * failure so task lists reload.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.content.Context;
import android.os.Bundle;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.ILoadingView;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.TackOrderResultBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderTaskDetailPresenter extends RootPresenter<OrderTaskDetailPresenter.OrderTaskDetailView> {
    private OrderTaskDetailView orderTaskDetailView;
    private Context context;
    private String serviceId;
    private TranslationModel translationModel;
    /**
     * Null until the detail request succeeds; tackOrder and getData read it.
     */
    TaskDetailBean data;

    public TaskDetailBean getData() {
        return data;
    }

    public OrderTaskDetailPresenter(Context context, String sid, OrderTaskDetailPresenter.OrderTaskDetailView view) {
        this.orderTaskDetailView = view;
        this.context = context;
        serviceId = sid;
        translationModel = new TranslationModel(context);
    }

    /**
     * The detail is requested by taskId with the source fixed to "tiny".
     */
    public void initData(Bundle savedInstanceState) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", serviceId);
        params.put("source", "tiny");

        RetrofitUtils.getInstance().getMeServceRetrofit().getTaskDetail(params)
                .subscribeOn(Schedulers.io())
                .compose(loadViewSchTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<TaskDetailBean>() {
                    @Override
                    public void onSuccess(TaskDetailBean taskDetailBean) {
                        // Stored before the view is notified, so the view can call getData or
                        // tackOrder as soon as it shows the detail.
                        data = taskDetailBean;
                        orderTaskDetailView.showOrderTaskDetail(data);
                    }

                    @Override
                    public void onError(String s) {
                        // A network-level error shows a generic busy message, while onFailed shows
                        // the server's own errorMsg; neither clears data from an earlier load.
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }


                    @Override
                    public void onFailed(BaseResponse response) {
                        ToastUtil.showMessage(response.errorMsg);
                    }
                });


    }

    /**
     * Throws a NullPointerException if called before the detail loads, since data is read
     * unchecked. The same id goes out as serviceId here but as taskId in initData.
     */
    public void tackOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        // Unlike initData, the source is the loaded task's own type rather than the fixed "tiny".
        params.put("source", data.getType());
        RetrofitUtils.getInstance().getMeServceRetrofit().tackOrder(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<TackOrderResultBean>() {
                    @Override
                    public void onSuccess(TackOrderResultBean data) {
                        // The refresh event is posted before the view is told the new status.
                        EventBus.getDefault().post(new EvenBusMessageEvent("tiny_refresh_task_list"));
                        orderTaskDetailView.showTackOrderSuc(data.getStatus());
                    }

                    @Override
                    public void onError(String s) {
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        ToastUtil.showMessage(response.errorMsg);
                        // A server-reported failure refreshes the list too, but a network error
                        // does not.
                        EventBus.getDefault().post(new EvenBusMessageEvent("tiny_refresh_task_list"));
                    }
                });
    }

    /**
     * The text comes from TranslationTxtCache for this url, and the listener passes it on to the
     * view unchanged.
     */
    public void getTranslationTxt(String url) {
        TranslationTxtCache.getTranslationTxt(url, new TranslationTxtCache.TranslationTxtLoadListener() {
            @Override
            public void onTxtLoaded(String txt) {
                orderTaskDetailView.showTranslationTxt(txt);
            }
        });
    }

    public interface OrderTaskDetailView extends ILoadingView {
        void showOrderTaskDetail(TaskDetailBean taskDetailBean);

        void showOrderTaskDetailFail();

        void showTackOrderSuc(int status);

        void showTranslationTxt(String content);
    }

}
