/*
 * Backs the question-type explanation screen with two jobs. One is a countdown started with 11,
 * whose ticks reach the view as text such as 5s. The other is a request that fetches test
 * questions for the current translator, a language and a question type. The countdown is stopped
 * in doDestorty, and the request result reaches the caller only through the passed callback.
 */
package com.dorraria.ykcs.business.test.presenter

import android.content.Context
import com.brarilin.framework.core.RootPresenter
import com.brarilin.framework.http.HttpResponseSubscriber
import com.dorraria.ykcs.business.test.bean.TestSubjectBean
import com.dorraria.ykcs.business.test.view.TypeExplainActivity
import com.dorraria.ykcs.common.http.RetrofitUtils
import com.dorraria.ykcs.session.AppHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 题型解析 Presenter
 */
class TypeExplainPresenter(var context: Context) : RootPresenter<TypeExplainActivity>() {

    private var mCountDownPresenter = CountDownPresenter()

    override fun doDestorty() {
        super.doDestorty()
        mCountDownPresenter.stopCountDowun()
    }

    /**
     * 开始倒计时
     */
    fun startCountDown() {
        mCountDownPresenter.startCountDown(11) { time, isEnd ->
            if (!isEnd) {//显示倒计时
                view.countTime("$time" + "s")
            } else {
                view.countComplete()
            }
        }
    }


    /**
     * 开始测试
     */
    fun startTest(languageId: String, type: String, function: (bean: TestSubjectBean) -> Unit) {
        val params = HashMap<String, String>()
        val myApp = AppHelper.getApp(context)
        params["userId"] = myApp.currentTranslator.translatorId
        params["questionBuss"] = type
        params["languageId"] = languageId
        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread, so the callback can touch views directly.
        RetrofitUtils.getInstance().meServceRetrofit.goTest(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<TestSubjectBean>() {
                    override fun onSuccess(bean: TestSubjectBean?) {
                        // A null bean is dropped silently, so the callback is never invoked in
                        // that case.
                        if (bean != null)
                            function(bean)
                    }
                })
    }


}
