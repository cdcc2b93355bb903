/*
 * Adapts an RxJava Consumer so each received item goes to onReceiveEvent. Any Exception thrown
 * there is not propagated; its message goes to onReceiveFail instead.
 */
package com.brarilin.framework.core;

import android.support.annotation.CallSuper;

import io.reactivex.functions.Consumer;

/**
 * <pre>
 *     Description:  事件的消费者，收到事件时回调onReceiveEvent，出现异常时回调onReceiveFail
 * </pre>
 */

public abstract class RxEventConsumer<T> implements Consumer<T> {

    private static final String TAG ="RxEvent";

    @Override
    public void accept(T t) {
        try {
            onReceiveEvent(t);
        } catch (Exception e) {
            // The message passed on can be null when the exception has none.
            onReceiveFail(e.getMessage());
        }

    }
    @CallSuper
    public void onReceiveEvent(T data) {


    }

    @CallSuper
    public void onReceiveFail(String message) {


    }
}
