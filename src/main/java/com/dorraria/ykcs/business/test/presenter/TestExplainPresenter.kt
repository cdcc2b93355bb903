/*
 * Drives the explanation screen's countdown by passing 21 to a CountDownPresenter. Each tick goes
 * to the view as text with an s suffix, and the last call triggers countComplete. The countdown is
 * stopped when this presenter is destroyed.
 */
package com.dorraria.ykcs.business.test.presenter

import com.brarilin.framework.core.RootPresenter
import com.brarilin.framework.utils.LogUtils
import com.dorraria.ykcs.business.test.view.TestExplainActivity

/**
 * 题型解析 Presenter
 */
class TestExplainPresenter : RootPresenter<TestExplainActivity>() {

    val TAG = "TestExplainPresenter"

    private var mCountDownPresenter = CountDownPresenter()

    override fun doDestorty() {
        super.doDestorty()
        mCountDownPresenter.stopCountDowun()
    }

    /**
     * 开始倒计时
     */
    fun startCountDown() {
        mCountDownPresenter.startCountDown(21) { time, isEnd ->
            if (!isEnd) {//显示倒计时
                view.countTime("$time" + "s")
                LogUtils.i(TAG,"countTime=="+time)
            } else {
                view.countComplete()
                LogUtils.i(TAG,"countComplete==")
            }
        }
    }

}
