/*
 * Controls the task screen's order-taking switch and its tab list. startTeOrder checks, in order,
 * app login, translator ability and the floating-notification permission, then starts taking
 * through IolManager or first logs into its IM session. stopTeOrder always returns the view to its
 * stopped state. IM callbacks update the view only while it is attached, and login callbacks go
 * through mHandler to reach the main thread.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.widget.floatnotifycation.FloatNotifycation;
import com.brarilin.im.inter.OnSendPersenceListener;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnLoginListener;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTypeBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.TaskActivity;
import com.dorraria.ykcs.common.bean.ListResultBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.session.AppHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TaskPresenter extends RootPresenter<TaskActivity> {
    private Context mContext;
    /**
     * Set once the float permission prompt has been shown, so each presenter instance asks at most
     * once.
     */
    private boolean mRequestViewPermission;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public TaskPresenter(Context context, TaskActivity view) {
        mContext = context;
        attachView(view);

    }

    /**
     * The error view is hidden before the request. Failures only toast and never show it again
     * here.
     */
    public void getOrderTabList() {
        if (getView() != null) {
            getView().hideNetWorkErrorView();
        }
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .getOrderTabList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<ListResultBean<OrderTypeBean>>() {

                    @Override
                    public void onSuccess(ListResultBean<OrderTypeBean> info) {
                        if (getView() != null) {
                            getView().setTabListData(info.list);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        ToastUtil.showMessage(baseResponse.errorMsg);
                    }
                });
    }

    /**
     * synchronized serializes start and stop calls on this presenter. The listener callbacks run
     * later, outside the lock.
     */
    public synchronized void startTeOrder() {
        if (!AppHelper.isLoggedIn(mContext)) {
            getView().goLogin();
        } else {
            // A user without translator ability is sent to apply, or to finish an unfinished
            // resume, and taking does not start.
            if (!AppHelper.isTranslatorWithAbility(mContext)) {
                if (AppHelper.hasNoUnfinishedResume(mContext)) {
                    getView().showApplicationTranslator(mContext.getString(R.string.apply_to_become_te_translator), "1");
                } else {
                    getView().showCompleteResumeDialog();
                }
                return;
            }
            // The permission prompt does not block: the code goes on to start taking in the same
            // call.
            if (!mRequestViewPermission && !FloatNotifycation.checkPermission(mContext)) {
                mRequestViewPermission = true;
                getView().showRequestFloatNotifycationPermission();
            }
            if (IolManager.getInstance().isLogin()) {
                IolManager.getInstance().startOrderTaking(new OnSendPersenceListener() {
                    @Override
                    public void onSuccess() {
                        if (isAttachView()) {
                            getView().onStartOrder();
                        }
                    }

                    @Override
                    public void onFail(Exception e, String msg) {
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }
                });
            } else {
                // A successful login does nothing further. Taking starts only on a later
                // startTeOrder call, once isLogin is true.
                IolManager.getInstance().login(MeApplication.instance.getCurrentTranslator().openfireId, new OnLoginListener() {
                    @Override
                    public void onSuccess(String msg) {
                    }

                    @Override
                    public void onFail(Exception e, String msg) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(R.string.common_net_busy);
                            }
                        });
                    }

                    // Login already in progress shows the not-logged-in message instead of
                    // starting a second flow.
                    @Override
                    public void onLogining() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(R.string.im_unlogin);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Success and failure both call onStopOrder, so the view shows stopped even if the stop
     * request failed.
     */
    public synchronized void stopTeOrder() {
        IolManager.getInstance().stopOrderTaking(new OnSendPersenceListener() {
            @Override
            public void onSuccess() {
                if (isAttachView()) {
                    getView().onStopOrder();
                }
            }

            @Override
            public void onFail(Exception e, String msg) {
                if (isAttachView()) {
                    getView().onStopOrder();
                }
            }
        });
    }
}
