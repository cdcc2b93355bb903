/*
 * Supplies the interpretation test choice screen with the user's languages and fetches test
 * progress. At construction it reads the translator's first and second language ids from the
 * application and turns each one that is set into a LanguageBean, skipping empty ids and "0".
 * getTestProgress sends the current translator id and the given language id to the progress
 * service on an io thread. It shows the loading view while the request runs. Back on the main
 * thread it hides the view on success, failure or error, and passes only a non-null result to the
 * callback.
 */
package com.dorraria.ykcs.business.test.presenter

import android.content.Context
import android.text.TextUtils
import com.brarilin.framework.bean.BaseResponse
import com.brarilin.framework.core.RootPresenter
import com.brarilin.framework.http.HttpResponseSubscriber
import com.brarilin.framework.utils.LogUtils
import com.dorraria.ykcs.MeApplication
import com.dorraria.ykcs.business.evaluation.bean.EvaluationStateResultBean
import com.dorraria.ykcs.business.test.bean.TestProgressBean
import com.dorraria.ykcs.business.test.view.InterpretationTestChoiceActivity
import com.dorraria.ykcs.common.bean.LanguageBean
import com.dorraria.ykcs.common.http.RetrofitUtils
import com.dorraria.ykcs.session.AppHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class InterpretationTestChoicePresenter(private val mContent: Context) : RootPresenter<InterpretationTestChoiceActivity>() {

    val TAG = "InterpretationTestChoicePresenter"
    private val mLanguageBeans = ArrayList<LanguageBean>()
    private var mEvaluationStateResultBean: EvaluationStateResultBean? = null


    /**
     * This block must stay below the mLanguageBeans declaration, because initializers run in
     * source order and the list would otherwise still be null when initLanguageData adds to it.
     */
    init {
        initData()
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // Calling this again appends the same languages a second time, because the list is never
        // cleared first.
        initLanguageData()
    }


    /**
     * 初始化语言数据
     */
    private fun initLanguageData() {
        val app = MeApplication.instance
        var appUserLanguage = app.translatorInfo
        // Example: firstLanguage "0" with a non-empty secondLanguage gives a one-element list, and
        // two empty ids leave the list empty.
        if (!TextUtils.isEmpty(appUserLanguage.firstLanguage) && "0" != appUserLanguage.firstLanguage) {
            mLanguageBeans.add(AppHelper.getLanguageById(mContent, appUserLanguage.firstLanguage))
        }
        if (!TextUtils.isEmpty(appUserLanguage.secondLanguage) && "0" != appUserLanguage.secondLanguage) {
            mLanguageBeans.add(AppHelper.getLanguageById(mContent, appUserLanguage.secondLanguage))
        }
    }

    val evaluationStateResultBean: EvaluationStateResultBean?
        get() = mEvaluationStateResultBean

    /**
     * Returns the presenter's own list rather than a copy, so changes made by callers show up
     * here.
     */
    val languageBeans: ArrayList<LanguageBean>
        get() = mLanguageBeans

    fun getTestProgress(lanId: String, function: (progress: TestProgressBean) -> Unit) {
        view.showLoadingView()
        val map = HashMap<String, String>()
        map["userId"] = AppHelper.getApp(mContent).currentTranslator.translatorId
        map["languageId"] = lanId
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .getTestProgress(map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<TestProgressBean>() {
                    override fun onError(e: String?) {
                        super.onError(e)
                        view.hideLoadingView()
                        LogUtils.i(TAG, "onFailed==" + e)
                    }

                    override fun doSubscribe(disposable: Disposable?) {
                        super.doSubscribe(disposable)
                        addDisposable(disposable)
                    }

                    override fun onFailed(response: BaseResponse<*>?) {
                        super.onFailed(response)
                        view.hideLoadingView()
                        LogUtils.i(TAG, "onFailed==" + response?.errorDetail)
                    }

                    override fun onSuccess(t: TestProgressBean?) {
                        view.hideLoadingView()
                        // A null body still hides the loader but does not invoke the callback.
                        t?.let { function(it) }
                        LogUtils.i(TAG, "onSuccess")
                    }
                })
    }
}
