/*
 * Records a spoken answer to an MP3 file, uploads it one second after the submit call, and sends
 * the returned URL as the answer to the view's current question. The server's next-question bean
 * then goes back to the caller through a callback. mFilePath links the two steps:
 * startAndStopRecord writes it and startNext reads it, so a recording has to be made first. If it
 * is not, the upload list holds the initial empty path. The presenter can also cancel the paper
 * and toggle playback of the question's audio.
 */
package com.dorraria.ykcs.business.test.presenter

import android.view.View

import com.brarilin.framework.app.RootConfig.VOICE_PATH
import com.brarilin.framework.bean.BaseResponse
import com.brarilin.framework.core.RootPresenter
import com.brarilin.framework.http.HttpResponseSubscriber
import com.brarilin.framework.utils.CommonUtils
import com.brarilin.framework.utils.LogUtils
import com.brarilin.framework.utils.Mp3RecorderUtil
import com.brarilin.framework.utils.Mp3RecorderUtil.Mp3RecorderStateListener
import com.dorraria.ykcs.business.test.bean.GoNextBean
import com.dorraria.ykcs.business.test.view.LifeAndBusinessFragment
import com.dorraria.ykcs.common.expand.MediaPlayManager
import com.dorraria.ykcs.common.http.RetrofitUtils
import com.dorraria.ykcs.common.widget.WaveView
import com.dorraria.ykcs.session.UploadHelper

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit.SECONDS

/**
 * 作 用: 生活类问法测试主页面
 */

class LifeAndBusinessPresenter : RootPresenter<LifeAndBusinessFragment>() {
    val TAG = "LifeAndBusinessPresenter"
    /**
     * Set to true only after a recording starts. While it is true and the recorder is idle,
     * startAndStopRecord returns without recording again.
     */
    var isRecorded: Boolean = false
    /**
     * Holds the path of the latest recording. Stays empty until startAndStopRecord builds a name.
     */
    var mFilePath: String = ""

    /**
     * Shows the loading view here. It is hidden by the upload's onError or by one of doNext's
     * callbacks, and never by a successful upload alone.
     */
    fun startNext(next: (bean: GoNextBean) -> Unit) {
        view.showLoadingView()
        val list = ArrayList<String>()
        list.add(mFilePath)
        // The single timer emission after one second starts the upload, which then runs on the io
        // scheduler and reports on the main thread.
        Observable.timer(1, SECONDS).subscribe {
            UploadHelper.getInstance().uploadFilesObservable(list).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<HashMap<String, String>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(t: HashMap<String, String>) {
                            // Joins every uploaded URL in the result map with commas. For example,
                            // a map holding one entry whose value is u1 gives "u1". With several
                            // entries, the order follows the HashMap.
                            var url = t.values.toList().joinToString(",")
                            doNext(url, next)
                        }

                        // A failed upload only hides the loading view. doNext and the callback are
                        // not reached.
                        override fun onError(e: Throwable) {
                            view.hideLoadingView()
                        }
                    })
        }
    }

    /**
     * Posts the question id, the paper id and the answer URL to goNextQuestion. Every outcome
     * hides the loading view that startNext showed.
     */
    internal fun doNext(url: String?, next: (bean: GoNextBean) -> Unit) {
        var params = HashMap<String, String>()
        // The null-safe call still passes through toString(). When the question or its id is null,
        // the literal text "null" is sent, and the same holds for the paper id and url.
        params.put("questionId", view.mCurrentQuestion?.id.toString())
        params.put("paperId", view.parcelable?.id.toString())
        params.put("questionUserAnswer", url.toString())
        RetrofitUtils.getInstance().meServceRetrofit.goNextQuestion(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<GoNextBean>() {
                    override fun doSubscribe(b: Disposable) {
                        super.doSubscribe(b)
                        addDisposable(b)
                    }

                    // next runs only for a non-null bean. A null body just hides the loading view
                    // and logs.
                    override fun onSuccess(bean: GoNextBean?) {
                        view.hideLoadingView()
                        bean?.apply {
                            next(bean)
                        }
                        LogUtils.i(TAG, "onSuccess")
                    }

                    // Failure and error both hide the loading view and log, without calling next.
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
        // Shows the loading view. Success hands the bean to funq and does not hide the view
        // itself, while failure and error do hide it.
        view?.showLoadingView()
        val params = HashMap<String, String>()
        params.put("cancelStatus", cancelStatus)
        params.put("paperId", view.parcelable?.id.toString())
        RetrofitUtils.getInstance().meServceRetrofit.cancelQuestionr(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<GoNextBean>() {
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
     * Works as a toggle. A running recorder is stopped and the caller gets false. Otherwise a new
     * file is started, but only if no recording has started before.
     */
    fun startAndStopRecord(mouthProTestVlv: WaveView, startRecord: (Boolean) -> Unit = {}) {
        if (Mp3RecorderUtil.getInstance().isRecording) {
            //关闭录音
            Mp3RecorderUtil.getInstance().stopRecorder()
            startRecord(false)
        } else {
            if (isRecorded) {
                return
            }

            // The name is VOICE_PATH plus the MD5 of the current milliseconds joined to a fixed
            // suffix, then .mp3, so two starts in the same millisecond would share a name.
            mFilePath = VOICE_PATH + CommonUtils.getStrToMD5(System.currentTimeMillis().toString() + "android_iol_test") + ".mp3"
            val started = Mp3RecorderUtil.getInstance().startRecorder(mFilePath, 0, object : Mp3RecorderStateListener {
                // Stops the recorder at the time limit without calling startRecord(false), so the
                // caller is not told through that callback.
                override fun onMaxRecordTimeout() {
                    //录音超过最长时间关闭录音
                    Mp3RecorderUtil.getInstance().stopRecorder()
                }

                // Each decibel reading is narrowed to Short and plotted on the wave view, whose
                // scale is set to 2000 after a successful start.
                override fun onDbValue(dbValue: Int) {
                    mouthProTestVlv.addData(dbValue.toShort())
                    LogUtils.i(TAG, "dbValue==" + dbValue)
                }
            })

            // The state, the caller's callback and the wave view change only when the recorder
            // reports a successful start.
            if (started) {
                isRecorded = true
                startRecord(started)
                mouthProTestVlv.visibility = View.VISIBLE
                mouthProTestVlv.setMax(2000.toShort())
            }
        }
    }


    /**
     * 播放和停止播放
     */
    fun playOrStopVoice(func: (Boolean) -> Unit = {}) {
        // Passes the question content to MediaPlayManager as the audio to toggle. Nothing happens
        // when the question or its content is null, and func receives the Boolean the manager
        // reports.
        view.mCurrentQuestion?.questionContent?.apply {
            MediaPlayManager.playOrStopAudio(this) {
                func(it)
            }
        }
    }


}
