/*
 * Runs start-up checks for MainActivity when a user is logged in: whether an unfinished order
 * exists and whether an online test is booked. An unfinished order with an id stops order taking
 * and is shown. A booked test is shown at once or, when it is more than five minutes away, by a
 * reminder scheduled on a main-thread Handler five minutes before it. stopOnlineTestTipsCoutDown
 * cancels that reminder, and the constructor attaches the view before any of these calls.
 */
package com.dorraria.ykcs.business.main.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.bean.RobOrderResultBean;
import com.brarilin.iol.core.AliManager;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.http.inter.HttpClientListener;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.main.bean.OnlineTestTimeBean;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MainPresenter extends RootPresenter<MainActivity> {

    /**
     * Bound to the main looper, so posted work runs on the thread that may touch the view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;
    public MainPresenter(Context context, MainActivity activity) {
        mContext = context;
        attachView(activity);
    }

    public void initData(){
        // The test and unfinished-order checks run only for a logged-in user.
        if(AppHelper.isLoggedIn(mContext)){
            checkHasAppointTest();
            checkHasNoCompleteAliOrder();
        }
    }

    /**
     * 检测是否有未完成的订单和订单详情
     */
    public void checkHasNoCompleteAliOrder() {
        AliManager.getInstance().checkHasNoCompleteAliOrder(mContext,new HttpClientListener<RobOrderResultBean>() {
            @Override
            public void onSuccess(final RobOrderResultBean robOrderResultBean) {
                // The result is handed to mHandler so the view is called on the main thread,
                // whatever thread the listener reports on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RobOrderBean robOrderResult = robOrderResultBean.getData();
                        // Only a non-empty order id counts as an unfinished order; failures are
                        // ignored.
                        if(!TextUtils.isEmpty(robOrderResult.getOrderId())){
                            IolManager.getInstance().stopAcceptTakingOrder();
                            getView().showUnCompleteAliOrder(robOrderResult);
                        }
                    }
                });
            }

            @Override
            public void onFail(Exception e, String code, String msg) {
            }
        });
    }

    private MyRunable mMyRunable;
    public void checkHasAppointTest(){
        HashMap<String, String> map = new HashMap<>();
        RetrofitUtils.getInstance().getMeServceRetrofit().checkHasAppointTest(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<OnlineTestTimeBean>() {
            @Override
            public void onSuccess(OnlineTestTimeBean obj) {
                // time is read as milliseconds until the test, and zero or less shows nothing. For
                // time = 600000 (ten minutes) the reminder is posted with a 300000 ms delay, five
                // minutes before the test; for 240000 it is shown at once. Errors and failed
                // replies are ignored.
                if(obj.time>0){
                    if(obj.time>5*60*1000){//距离测试超过5分钟时，在开始前5分钟再提醒
                        startOnlineTestTipsCoutDown(obj);
                    }else{
                        getView().showHasOnlineTest(obj);
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFailed(BaseResponse response) {

            }

        });
    }

    private void startOnlineTestTipsCoutDown(OnlineTestTimeBean obj) {
        mMyRunable = new MyRunable(obj);
        mHandler.postDelayed(mMyRunable,obj.time-5*60*1000);
    }

    /**
     * Removes only the runnable held in mMyRunable, the one scheduled last.
     */
    public void stopOnlineTestTipsCoutDown(){
        if(mMyRunable!=null){
            mHandler.removeCallbacks(mMyRunable);
        }
    }

    /**
     * Delayed task that shows the stored test info when the handler runs it.
     */
    private class MyRunable implements Runnable {

        OnlineTestTimeBean mOnlineTestTimeBean;

        public MyRunable(OnlineTestTimeBean onlineTestTimeBean) {
            mOnlineTestTimeBean = onlineTestTimeBean;
        }

        @Override
        public void run() {
            getView().showHasOnlineTest(mOnlineTestTimeBean);
        }
    }


}
