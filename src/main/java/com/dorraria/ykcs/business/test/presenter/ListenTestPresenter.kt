/*
 * Submits the answer the listening view has selected for its current question, and passes the
 * server's next-question bean to a callback. The presenter also cancels the paper and toggles the
 * question's audio. Both network calls run on the io scheduler and report on the main thread,
 * where every failure path hides the loading view. startNext never shows the loading view itself.
 * It only hides it, so the caller has to show it first if one is wanted.
 */
package com.dorraria.ykcs.business.test.presenter

import android.content.Context

import com.brarilin.framework.bean.BaseResponse
import com.brarilin.framework.core.RootPresenter
import com.brarilin.framework.http.HttpResponseSubscriber
import com.brarilin.framework.utils.LogUtils
import com.dorraria.ykcs.business.test.bean.GoNextBean
import com.dorraria.ykcs.business.test.view.ListenTestFragment
import com.dorraria.ykcs.common.expand.MediaPlayManager
import com.dorraria.ykcs.common.http.RetrofitUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ListenTestPresenter(context: Context) : RootPresenter<ListenTestFragment>() {
    val TAG = "ListenTestPresenter"
    var context = context;
    private var isStartPlay = false//是否已经开始播放

    /**
     * The answer comes from view.getAnserId(), not from an upload. A null question id or paper id
     * is sent as the text "null".
     */
    fun startNext(next: (bean: GoNextBean) -> Unit) {
        var params = HashMap<String, String>()
        params.put("questionId", view.mQuestionListBean?.id.toString())
        params.put("paperId", view.parcelable?.id.toString())
        params.put("questionUserAnswer", view.getAnserId())
        RetrofitUtils.getInstance().meServceRetrofit.goNextQuestion(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<GoNextBean>() {
                    // Registers the request with addDisposable so the presenter can dispose of it
                    // together with its other subscriptions.
                    override fun doSubscribe(b: Disposable) {
                        super.doSubscribe(b)
                        addDisposable(b)
                    }

                    // Hides the loading view first, then calls next only for a non-null bean.
                    override fun onSuccess(bean: GoNextBean?) {
                        view.hideLoadingView()
                        bean?.apply {
                            next(bean)
                        }
                        LogUtils.i(TAG, "onSuccess")
                    }

                    // Failure and error end the same way: hide the loading view and log, with next
                    // never called.
                    override fun onFailed(response: BaseResponse<*>?) {
                        super.onFailed(response)
                        view.hideLoadingView()
                        LogUtils.i(TAG, "onFailed==" + response?.errorDetail)
                    }

                    override fun onError(e: String?) {
                        super.onError(e)
                        view.hideLoadingView()
                        LogUtils.i(TAG, "onFailed==" + e)
                    }
                })
    }

    /**
     * 取消答题
     */
    fun cancelQuestionr(cancelStatus: String, funq: (bean: GoNextBean) -> Unit) {
        // Shows the loading view. Unlike startNext, success leaves hiding it to funq, and only
        // failure and error hide it here.
        view?.showLoadingView()
        val params = HashMap<String, String>()
        params.put("cancelStatus", cancelStatus)
        params.put("paperId", view.parcelable?.id.toString())
        RetrofitUtils.getInstance().meServceRetrofit.cancelQuestionr(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<GoNextBean>() {
                    override fun doSubscribe(b: Disposable) {
                        super.doSubscribe(b)
                        addDisposable(b)
                    }

                    override fun onSuccess(bean: GoNextBean?) {
                        bean?.apply {
                            funq(bean)
                        }
                    }

                    override fun onError(e: String?) {
                        super.onError(e)
                        view?.hideLoadingView()
                    }

                    override fun onFailed(response: BaseResponse<*>?) {
                        super.onFailed(response)
                        view?.hideLoadingView()
                    }
                })
    }


    /**
     * 播放和停止播放
     */
    fun playOrStopVoice(func: (Boolean) -> Unit = {}) {
        // Toggles the audio named by the question content. It does nothing when the question or
        // its content is null, and func gets the Boolean reported by MediaPlayManager.
        view.mQuestionListBean?.questionContent?.apply {
            MediaPlayManager.playOrStopAudio(this) {
                func(it)
            }
        }
    }


}
