/*
 * Runs a per-second countdown on the main thread, reporting the remaining seconds and then an end
 * signal to a callback. Starting a new countdown disposes any countdown still running, and each
 * subscription is also passed to addDisposable.
 */
package com.dorraria.ykcs.business.test.presenter

import com.brarilin.framework.core.RootPresenter
import com.dorraria.ykcs.business.test.view.CountDownActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 *@描述  倒计时
 */
class CountDownPresenter : RootPresenter<CountDownActivity>() {
    private var subscribe: Disposable? = null

    /**
     * For example, countTime 3 emits 0 at once, then 1 and 2 a second apart. The callbacks
     * therefore receive 2, 1 and 0 with end false, then 0 with end true on completion.
     */
    fun startCountDown(countTime: Long, function: (second: Int, end: Boolean) -> Unit) {
        if (subscribe != null && subscribe?.isDisposed == false) {
            subscribe?.dispose()
        }
        // 每秒回调剩余秒数，结束时回调 end = true
        subscribe = Flowable.intervalRange(0L, countTime, 0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(Consumer<Long> { second ->
            function((countTime - 1 - second.toInt()).toInt(), false)
        }).doOnComplete(Action {
            function(0, true)
        }).subscribe()
        addDisposable(subscribe)
    }

    /**
     * 取消倒计时
     */
    fun stopCountDowun() {
        if (subscribe != null && subscribe?.isDisposed == false) {
            subscribe?.dispose()
        }
    }
}
