/*
 * Drives the incoming-order screen and its presenter for claiming an order. comfrimOrder first
 * stops other order sources and playback, then robOrder shows a loader and sends a start-taking
 * notice and the IolManager confirmOrder call side by side. Only the confirmOrder result decides
 * the outcome, which is marshalled onto the main thread through mHandler before it reaches the
 * view. rejectOrder is fire-and-forget.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.bean.UserInfoBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnRobOrderListener;
import com.dorraria.ykcs.business.takingtask.interpretingorder.model.OrderTakingModel;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.OrderTakingActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.session.AppHelper;

import org.greenrobot.eventbus.EventBus;

public class OrderTakingPresenter extends RootPresenter<OrderTakingActivity> {
    private Context mContext;
    private OrderTakingModel mOrderTakingModel;
    /**
     * Bound to the main looper so confirmOrder callbacks can touch the view on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public OrderTakingPresenter(Context context, OrderTakingActivity view) {
        mContext = context;
        attachView(view);
        mOrderTakingModel = new OrderTakingModel();
    }

    /**
     * Every outcome is ignored, so the view gets no feedback from a reject.
     */
    public void rejectOrder() {
        mOrderTakingModel.rejectOrder(mContext, new HttpResponseSubscriber<Object>() {

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
            }
        });
    }

    /**
     * Other order streams and the ringtone are silenced before the claim starts, so they do not
     * compete while the result is pending.
     */
    public void comfrimOrder() {
        EventBus.getDefault().post(new EvenBusMessageEvent("stop_system_order"));
        IolManager.getInstance().stopAcceptTakingOrder();
        MediaPlayUtils.getInstance().stopPalyer();
        robOrder();
    }

    private void robOrder() {
        getView().showLoadingView();
        // The current translator must be non-null, since its fields are read directly. They are
        // copied into IolManager before confirmOrder is called below.
        TranslatorBean translatorBean = AppHelper.getApp(mContext).getCurrentTranslator();
        IolManager.getInstance().setUserInfoBean(new UserInfoBean(translatorBean.nickname, translatorBean.getHeadPortrait(), translatorBean.selfIntroduction, translatorBean.openfireId));
        // The start-taking notice does not gate the claim: its callbacks are empty and
        // confirmOrder is issued right after, without waiting.
        mOrderTakingModel.notifyServiceStartTakingorder(mContext, new HttpResponseSubscriber<String>() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
            }
        });
        IolManager.getInstance().confirmOrder(mContext, new OnRobOrderListener() {
            @Override
            public void onSuccess(final RobOrderBean robOrderBean) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoadingView();
                        // A non-empty flowId means the claim succeeded. Routing example:
                        // receiveType "call" with linkType "quanShiPhoneLine" goes to goHwOrder,
                        // while linkType "video" goes to goTeOrder.
                        if (!TextUtils.isEmpty(robOrderBean.getFlowId())) {
                            // The flow id is appended after a colon, e.g. "move_all_order:42", so
                            // receivers can tell which order was taken.
                            EventBus.getDefault().post(new EvenBusMessageEvent("move_all_order:" + robOrderBean.getFlowId()));
                            if ("order".equals(robOrderBean.getReceiveType())) {// 阿里
                                getView().goAliOrder(robOrderBean);
                            } else {
                                if ("phoneLine".equals(robOrderBean.getLinkType()) || "quanShiPhoneLine".equals(robOrderBean.getLinkType())) {
                                    getView().goHwOrder(robOrderBean);
                                } else {
                                    getView().goTeOrder(robOrderBean);
                                }
                            }
                        } else {
                            // An empty flowId counts as a failed claim. The event is posted
                            // without an id, and the same fail view as onFail is shown.
                            EventBus.getDefault().post(new EvenBusMessageEvent("move_all_order"));
                            getView().showRobOrderFail();
                        }
                    }
                });
            }

            @Override
            public void onFail(Exception e, String errorCode, String errorContent) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the empty-flowId branch, no EventBus event is posted on this
                        // path.
                        getView().hideLoadingView();
                        getView().showRobOrderFail();
                    }
                });
            }
        });
    }


}
