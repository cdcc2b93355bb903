/*
 * RxJava Observer that turns a stream of BaseResponse into simpler callbacks. onNext sends a
 * response to onSuccess with its data or to onFailed, depending on isSuccess. onError shows a
 * network toast through onError(String) and then calls onEnd, while onComplete calls only onEnd.
 * The four Observer methods are final, and exceptions thrown by subclass callbacks are caught and
 * logged instead of reaching the stream.
 */
package com.brarilin.framework.http;

import android.text.TextUtils;

import com.brarilin.framework.R;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.exception.ViewRecoverException;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求回调数据处理类
 * T业务数据类型
 */

public abstract class HttpResponseSubscriber<T> implements Observer<BaseResponse<T>> {

    @Override
    public final void onComplete() {
        try {
            // Exceptions from a subclass onEnd stop here. A ViewRecoverException is only printed;
            // anything else is also logged.
            onEnd();
        } catch (ViewRecoverException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
            LogUtils.e("数据异常 " + e2.getMessage());
        }
    }

    @Override
    public final void onSubscribe(Disposable t) {
        // Subclasses get the Disposable here, for example to keep it and dispose the request
        // later.
        doSubscribe(t);
    }

    @Override
    public final void onError(Throwable e) {
        LogUtils.e("onError： [" + Thread.currentThread().getName() + "]  " + e.getMessage() );

        try {
            // The string overload runs first. If it throws, the catch below skips onEnd for this
            // error.
            onError(e.getMessage());
            onEnd();
        } catch (ViewRecoverException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
            LogUtils.e("数据异常 " + e2.getMessage());
        }
    }

    @Override
    public final void onNext(BaseResponse<T> tBaseResponse) {
        try {
            //返回成功
            if (tBaseResponse.isSuccess()) {
                // data is passed on as received, even if null; only the isSuccess flag picks the
                // branch.
                onSuccess(tBaseResponse.data);
            } else {
                onFailed(tBaseResponse);
            }
        } catch (ViewRecoverException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
            LogUtils.e("数据异常 " + e2.getMessage());
        }
    }

    /**
     * 接口访问异常
     *
     * @param e
     */
    public void onError(String e) {
        // The message argument is ignored by default; a fixed string resource is shown.
        ToastUtil.showMessage(R.string.default_net_error);
    }

    /**
     * 业务请求失败
     *
     * @param response
     */
    public void onFailed(BaseResponse response) {
        // Falls back to errorDetail when errorMsg is null or empty.
        if (!TextUtils.isEmpty(response.errorMsg)) {
            ToastUtil.showMessage(response.errorMsg);
        } else {
            ToastUtil.showMessage(response.errorDetail);
        }
    }

    /**
     * 请求开始
     *
     * @param d
     */
    public void doSubscribe(Disposable d) {

    }


    /**
     * 请求成功
     *
     * @param data
     */
    public abstract void onSuccess(T data);

    /**
     * 请求结束
     */
    public void onEnd() {

    }

}
