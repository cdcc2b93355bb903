/*
 * Backs a paper-rating screen: it holds three scoring categories, checks that each is rated and
 * that a comment is long enough, then submits the scores. It also loads the user's records for a
 * paper and cancels a paper's test. Each request runs on the io scheduler and delivers on the main
 * thread. Each request shows the loading view first and hides it in its success, error and failure
 * callbacks, and it registers its Disposable through addDisposable. evaluationScore uses the paper
 * id from the records that getMyRecord loaded, if any.
 */
package com.dorraria.ykcs.business.evaluation.presenter

import android.content.Context
import android.text.TextUtils

import com.brarilin.framework.bean.BaseResponse
import com.brarilin.framework.core.RootPresenter
import com.brarilin.framework.http.HttpResponseSubscriber
import com.brarilin.framework.utils.ToastUtil
import com.dorraria.ykcs.business.evaluation.bean.EvaluationRateBean
import com.dorraria.ykcs.business.evaluation.view.NewSpeakingTestRateActivity
import com.dorraria.ykcs.business.test.bean.MyRecordBean
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent
import com.dorraria.ykcs.common.http.RetrofitUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * 口语测试Presenter
 */
class NewSpeakingTestPresenter(var mContext: Context) : RootPresenter<NewSpeakingTestRateActivity>() {
    /**
     * Filled by getMyRecord. evaluationScore reads last(), or the screen's paper id when this list is empty.
     */
    var mDataList = ArrayList<MyRecordBean.ListBean>()
    /**
     * getEvaluationRateBeans returns this list itself, not a copy, so rates set on its elements
     * are what evaluationScore checks and sends.
     */
    private val mEvaluationRateBeans = ArrayList<EvaluationRateBean>()

    init {
        // Filling the list at construction means the categories exist before the screen reads them
        // or a score is submitted.
        initData()
    }

    fun getEvaluationRateBeans(): ArrayList<EvaluationRateBean> {
        return mEvaluationRateBeans
    }

    /**
     * Appends without clearing, so a second call adds another set of three entries;
     * evaluationScore's firstOrNull lookups would then read only the first set.
     */
    fun initData() {
        // The type keys match the request parameter names that evaluationScore looks up.
        mEvaluationRateBeans.add(EvaluationRateBean("ability1Score", "语言基础能力 100分", arrayOf("发音", "听力", "反应", "词汇"), 50))
        mEvaluationRateBeans.add(EvaluationRateBean("ability2Score", "沟通表达能力 100分", arrayOf("理解力", "流利度"), 50))
        mEvaluationRateBeans.add(EvaluationRateBean("ability3Score", "翻译分 100分", arrayOf("信息还原度"), 50))
    }

    /**
     * 评分提交
     */
    fun evaluationScore() {
        for (evaluationRateBean in mEvaluationRateBeans) {
            // A rate of 0 counts as unrated; only the first unrated category is named before
            // submission stops.
            if (evaluationRateBean.rate == 0) {
                ToastUtil.showMessage("${evaluationRateBean.typeName}未打分")
                return
            }
        }
        // view!! throws if no view is attached when this runs.
        val content = view!!.getCommentContent()
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage("请填写评价内容")
            return
        } else if (content!!.length < 30) {
            ToastUtil.showMessage("评价内容至少写30个字！")
            return
        }
        view!!.showLoadingView()
        val param = HashMap<String, String>()
        // Uses the last loaded record's paperId, or the paper id the screen was opened with when
        // no record was loaded.
        param["paperId"] = if (mDataList.isEmpty()) view!!.mEvaluationTestId else mDataList.last().paperId.toString()
        // If no entry has this type, the safe call yields null and the value sent is the string
        // "null".
        param["ability1Score"] = mEvaluationRateBeans.firstOrNull {
            it.type == "ability1Score"
        }?.rate.toString()
        param["ability2Score"] = mEvaluationRateBeans.firstOrNull {
            it.type == "ability2Score"
        }?.rate.toString()
        param["ability3Score"] = mEvaluationRateBeans.firstOrNull {
            it.type == "ability3Score"
        }?.rate.toString()
        param["comment"] = content

        // The String result is passed to paperScoreSuc unchanged.
        RetrofitUtils.getInstance().meServceRetrofit.startPaperScore(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<String>() {
                    override fun onSuccess(s: String?) {
                        view!!.hideLoadingView()
                        view!!.paperScoreSuc(s)

                    }

                    override fun onError(s: String?) {
                        // The base handler runs before the loading view is hidden.
                        super.onError(s)
                        view!!.hideLoadingView()
                    }

                    override fun onFailed(response: BaseResponse<*>?) {
                        super.onFailed(response)
                        view!!.hideLoadingView()
                    }

                    override fun doSubscribe(d: Disposable?) {
                        super.doSubscribe(d)
                        // Registers the subscription with the presenter's disposables.
                        addDisposable(d)
                    }
                })
    }


    /**
     * Results are appended to mDataList rather than replacing it, so repeated calls accumulate
     * records, and last() is the final record of the latest response.
     */
    fun getMyRecord(paperId: String) {
        view!!.showLoadingView()
        val param = HashMap<String, String>()
        param["paperId"] = paperId
        RetrofitUtils.getInstance().meServceRetrofit.getMyRecord(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<MyRecordBean>() {
                    override fun onSuccess(myRecordBean: MyRecordBean?) {
                        view!!.hideLoadingView()
                        // A null body hides the loading view but never calls getDataSuc.
                        if (myRecordBean != null) {
                            mDataList.addAll(myRecordBean.list)
                            view!!.getDataSuc()
                        }
                    }

                    override fun onError(s: String?) {
                        super.onError(s)
                        view!!.hideLoadingView()
                        // Error and failure both lead to the network error view.
                        view!!.showNetWorkErrorView()
                    }

                    override fun onFailed(response: BaseResponse<*>?) {
                        super.onFailed(response)
                        view!!.hideLoadingView()
                        view!!.showNetWorkErrorView()
                    }

                    override fun doSubscribe(d: Disposable?) {
                        super.doSubscribe(d)
                        addDisposable(d)
                    }
                })
    }

    /** 评测取消某个订单 */
    fun cancleTestOrder(paperId: String) {
        view!!.showLoadingView()
        val param = HashMap<String, String>()
        param["paperId"] = paperId
        RetrofitUtils.getInstance().meServceRetrofit.cancleScore(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResponseSubscriber<String>() {
                    override fun onSuccess(bean: String?) {
                        // These callbacks check for a detached view before touching it, which the
                        // other requests' callbacks do not.
                        if (view != null) {
                            view!!.hideLoadingView()
                            // The event is posted before the screen finishes, so subscribers
                            // listening for "update_order_data" receive it after a successful
                            // cancel.
                            EventBus.getDefault().post(EvenBusMessageEvent("update_order_data"))
                            ToastUtil.showMessage("退出测评成功")
                            view!!.finish()
                        }
                    }

                    override fun onError(s: String?) {
                        super.onError(s)
                        if (view != null) {
                            view!!.hideLoadingView()
                        }
                    }

                    override fun onFailed(response: BaseResponse<*>?) {
                        super.onFailed(response)
                        if (view != null) {
                            view!!.hideLoadingView()
                        }
                    }

                    override fun doSubscribe(d: Disposable?) {
                        super.doSubscribe(d)
                        addDisposable(d)
                    }

                })
    }

}
