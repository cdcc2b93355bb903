/*
 * Shows a 3-2-1 image countdown and then opens TestActivity, passing on the type, language id and
 * TestSubjectBean it received in its bundle extra. The values are read in onCreate before the
 * countdown starts, because the completion step copies them into the new bundle. Back presses are
 * ignored while the countdown runs, and its subscription is disposed in onDestroy.
 */
package com.dorraria.ykcs.business.test.view

import android.os.Bundle
import android.widget.ImageView
import com.brarilin.framework.core.RootActivity
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.bean.TestSubjectBean
import com.dorraria.ykcs.business.test.presenter.CountDownPresenter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 倒计时 界面
 */
class CountDownActivity : RootActivity<CountDownActivity, CountDownPresenter>() {

    private var mLanguageId: String = ""
    private var mType: String = ""
    private var parcelable: TestSubjectBean? = null
    private var mDisposable: Disposable? = null

    /**
     * Left empty so the back key cannot interrupt the countdown.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_count_down)

        initData()
        hideTitleBar()
        startCountDown() //开始倒计时
    }

    /**
     * No presenter is created here, and this screen makes no calls on one.
     */
    override fun createPresenter() {
    }

    private fun initData() {
        val bundle = intent.getBundleExtra("bundle")
        mType = bundle.getString("type")
        mLanguageId = bundle.getString("languageId")
        parcelable = bundle.getParcelable("TestSubjectBean")
    }

    private fun startCountDown() {
        // Emits 0, 1, 2, 3 one second apart, starting immediately, then completes, so about three
        // seconds pass before the next screen opens.
        mDisposable = Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS) //倒计时 4秒
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<Long> { //每一秒数字显示
                    override fun accept(t: Long?) {
                        val time = (3 - t!!).toInt() //0,1,2,3 -> 3,2,1,0
                        // At t=3, time is 0 and falls to the empty branch, so the "one" image
                        // stays until the screen is replaced.
                        when (time) {
                            3 -> findViewById<ImageView>(R.id.iv_count_down_time).setImageResource(R.drawable.count_three)
                            2 -> findViewById<ImageView>(R.id.iv_count_down_time).setImageResource(R.drawable.count_two)
                            1 -> findViewById<ImageView>(R.id.iv_count_down_time).setImageResource(R.drawable.count_one)
                            else -> {
                            }
                        }
                    }
                })
                .doOnComplete(object : Action {//倒计时完成
                    override fun run() {
                        val bundle = Bundle()
                        bundle.putString("type", mType)
                        bundle.putParcelable("TestSubjectBean",parcelable)
                        bundle.putString("languageId",mLanguageId)
                        goActivity(TestActivity::class.java, bundle, true)
                    }
                })
                .subscribe()//启动
    }

    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }


}
