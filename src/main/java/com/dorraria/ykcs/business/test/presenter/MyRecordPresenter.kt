/*
 * Loads the current translator's records for one language and question business. The resulting
 * list goes to the activity, or the activity's network error view is shown instead. The request
 * runs on the io scheduler, reports on the main thread and is registered with addDisposable.
 */
package com.dorraria.ykcs.business.test.presenter

import com.brarilin.framework.bean.BaseResponse
import com.brarilin.framework.core.RootPresenter
import com.brarilin.framework.http.HttpResponseSubscriber
import com.dorraria.ykcs.MeApplication
import com.dorraria.ykcs.business.test.bean.MyRecordBean
import com.dorraria.ykcs.business.test.view.MyRecordActivity
import com.dorraria.ykcs.common.http.RetrofitUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 作 用: 我的记录
 */

class MyRecordPresenter : RootPresenter<MyRecordActivity>() {
    var myRecordList = ArrayList<MyRecordBean.ListBean>()
    fun getMyRecord(mLanguageId: String, mQuestionBuss: String) {
        val params = HashMap<String, String>()
        // The user id is read from the application singleton's current translator, not passed in
        // by the caller.
        params.put("userId", MeApplication.instance.currentTranslator.translatorId)
        params.put("languageId", mLanguageId)
        params.put("questionBuss", mQuestionBuss)
        RetrofitUtils.getInstance().meServceRetrofit
                .getMyRecord(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<MyRecordBean>() {
                    override fun doSubscribe(b: Disposable) {
                        super.doSubscribe(b)
                        addDisposable(b)
                    }

                    override fun onSuccess(bean: MyRecordBean?) {
                        // When the body or its list is null, getDataSuc receives null.
                        var beans = bean?.list
                        view.getDataSuc(beans)
                    }

                    // Errors and server failures both show the network error view.
                    override fun onError(e: String?) {
                        super.onError(e)
                        view.showNetWorkErrorView()
                    }

                    override fun onFailed(response: BaseResponse<*>?) {
                        super.onFailed(response)
                        view.showNetWorkErrorView()
                    }
                })
    }
}
