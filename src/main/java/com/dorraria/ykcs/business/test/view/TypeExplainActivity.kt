/*
 * Shows the intro screen for one kind of test, taken from the "type" entry of the intent's
 * "bundle" extra, and sets the title, tip texts, give-up button visibility and guide text for that
 * kind. The guide text comes from the application's testing config. The start button stays inert
 * until countComplete sets isCountComplete. After that, a start click runs registerJurisdiction
 * and then presenter.startTest, and the returned TestSubjectBean is routed by type. Give-up clicks
 * show a confirmation dialog, and the activity finishes only when it is confirmed.
 */
package com.dorraria.ykcs.business.test.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.brarilin.framework.core.RootActivity
import com.brarilin.framework.utils.RepeatedClickUtil
import com.dorraria.ykcs.MeApplication
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.bean.TestSubjectBean
import com.dorraria.ykcs.business.test.presenter.TypeExplainPresenter
import com.dorraria.ykcs.common.bean.TestingConfigBean
import com.dorraria.ykcs.common.expand.registerJurisdiction
import com.dorraria.ykcs.common.expand.showMsg
import com.dorraria.ykcs.common.expand.showTestCommDialog

/**
 * 测试类型说明页
 */
class TypeExplainActivity : RootActivity<TypeExplainActivity, TypeExplainPresenter>() {
    /**
     * Holds the test kind. The values handled are LISTEN, BUSSINESS, LIFE and WARMUP, and any
     * other value matches no branch in the click handlers.
     */
    var mType = ""
    /**
     * Stays false until countComplete runs, and while false the start button's listener returns at
     * once.
     */
    private var isCountComplete = false

    private var mLanguageId = ""
    private var mTestingConfigBean: TestingConfigBean? = null

    override fun createPresenter() {
        this.mPresenter = TypeExplainPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type_explain)
        mPresenter.startCountDown()
        initData()
        initView()
    }

    private fun initData() {
        // The type and language id read here are passed on unchanged to the presenter and to the
        // next activity's bundle.
        val bundle = intent.getBundleExtra("bundle")
        mType = bundle.getString("type")
        mLanguageId = bundle.getString("languageId")
        mTestingConfigBean = MeApplication.instance.testingConfig
    }

    private fun initView() {
        // WARMUP has no branch here, so for it the title, tips and give-up button keep whatever
        // the layout defines.
        when (mType) {
            "LISTEN" -> {
                setTitle(R.string.test_online_title)
                findViewById<Button>(R.id.give_up_test).visibility = View.GONE
                findViewById<TextView>(R.id.tips_tv_one).text =
                    getString(R.string.welcome_listen_test)
                findViewById<TextView>(R.id.tips_tv_two).visibility = View.VISIBLE
                // When the config is null, tips_tv_three keeps its layout text.
                mTestingConfigBean?.run {
                    findViewById<TextView>(R.id.tips_tv_three).text = this.listenGuide
                }
            }
            "BUSSINESS" -> {
                setTitle(R.string.bussiness_title)
                findViewById<Button>(R.id.give_up_test).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tips_tv_one).text =
                    getString(R.string.welcome_bussiness_test)
                findViewById<TextView>(R.id.tips_tv_two).visibility = View.GONE
                mTestingConfigBean?.run {
                    findViewById<TextView>(R.id.tips_tv_three).text = this.bussinessGuide
                }
            }
            "LIFE" -> {
                setTitle(R.string.life_title)
                findViewById<Button>(R.id.give_up_test).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tips_tv_one).text = getString(R.string.welcome_life_test)
                findViewById<TextView>(R.id.tips_tv_two).visibility = View.GONE
                mTestingConfigBean?.run {
                    findViewById<TextView>(R.id.tips_tv_three).text = this.lifeGuide
                }
            }
        }
        findViewById<Button>(R.id.start_test).setOnClickListener {
            if (!isCountComplete) return@setOnClickListener
            if (RepeatedClickUtil.isFastClick()) return@setOnClickListener
            // startTest runs only inside the callback given to registerJurisdiction.
            registerJurisdiction() {
                mPresenter.startTest(mLanguageId, mType) {
                    // The callback receives the TestSubjectBean, and the type decides the next
                    // screen.
                    when (mType) {
                        "WARMUP", "LIFE", "BUSSINESS" -> {
                            //热身模拟、生活、商务测试三个流程相同
                            goTestActivity(it)
                        }
                        "LISTEN" -> {
                            val bundle1 = Bundle()
                            bundle1.putString("type", mType)
                            bundle1.putParcelable("TestSubjectBean", it)
                            bundle1.putString("languageId", mLanguageId)
                            // LISTEN goes to CountDownActivity without the question-list checks
                            // done in goTestActivity.
                            goActivity(CountDownActivity::class.java, bundle1, true)
                        }
                    }
                }
            }

        }
        findViewById<Button>(R.id.give_up_test).setOnClickListener {
            if (RepeatedClickUtil.isFastClick()) return@setOnClickListener
            // Only WARMUP gets its own wording, and LISTEN, LIFE and BUSSINESS share one message.
            // For LISTEN the button is hidden in initView, so that branch applies only if the
            // button is shown again.
            when (mType) {
                "WARMUP" -> {
                    showMyDialog("是否放弃热身模拟?")
                }
                "LISTEN" -> {
                    showMyDialog("是否放弃本次测试？")
                }
                "LIFE" -> {
                    showMyDialog("是否放弃本次测试？")
                }
                "BUSSINESS" -> {
                    showMyDialog("是否放弃本次测试？")
                }
            }
        }
    }

    /**
     * 跳转答题页面
     */
    fun goTestActivity(testSubjectBean: TestSubjectBean) {
        //数据为空直接提示
        if (testSubjectBean.questionList.isNullOrEmpty()) {
            // An empty or null question list stops navigation with a message.
            showMsg(getString(R.string.not_questionList))
        } else {
            //听力单选题缺少选项时提示
            val total1 = testSubjectBean.questionList.filter {
                it.optionList.isNullOrEmpty()
            }

            // Navigation is blocked only by questions that both lack options and are
            // LISTEN_SINGAL_OPTION. For example, with 5 questions of which 2 lack options and 1 of
            // those is LISTEN_SINGAL_OPTION, total2 has 1 entry and the message shows. If neither
            // of the two was that type, TestActivity opens.
            val total2 = total1.filter {
                it.questionAnswerType == "LISTEN_SINGAL_OPTION"
            }
            if (total2.isNotEmpty()) {
                showMsg(getString(R.string.not_questionList))
            } else {
                val bundle1 = Bundle()
                bundle1.putString("type", mType)
                bundle1.putParcelable("TestSubjectBean", testSubjectBean)
                bundle1.putString("languageId", mLanguageId)
                goActivity(TestActivity::class.java, bundle1, true)
            }
        }
    }

    /**
     * 显示dialog
     */
    private fun showMyDialog(showText: String) {
        showTestCommDialog(showText) {
            // The flag tells whether the dialog was confirmed, and only true closes the screen.
            if (it) finish()
        }
    }

    /**
     * 倒计时中
     */
    fun countTime(s: String) {
        // Replaces the countdown label with the given text as it is.
        findViewById<TextView>(R.id.tv_count_down).text = s
    }

    /**
     * 倒计时完成
     */
    fun countComplete() {
        // Must be set so the start listener proceeds. The background changes only restyle both
        // buttons.
        isCountComplete = true
        findViewById<TextView>(R.id.tv_count_down).visibility = View.INVISIBLE
        findViewById<Button>(R.id.start_test).setBackgroundResource(R.drawable.button_test_icon)
        findViewById<Button>(R.id.give_up_test).setBackgroundResource(R.drawable.button_test_icon)
    }
}
