/*
 * Shows the test-explanation screen: it reads the test type and language id from the launching
 * intent's "bundle" extra and fills the rules text from the application's testing config. It then
 * starts a countdown through TestExplainPresenter. Both buttons ignore clicks until countComplete
 * sets isCountComplete. The warm-up button asks TypeExplainPresenter for "WARMUP" questions and
 * opens TestActivity only if they pass a check. The test button forwards the type and language id
 * to TypeExplainActivity.
 */
package com.dorraria.ykcs.business.test.view

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.brarilin.framework.core.RootActivity
import com.brarilin.framework.utils.RepeatedClickUtil
import com.dorraria.ykcs.MeApplication
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.presenter.TestExplainPresenter
import com.dorraria.ykcs.business.test.presenter.TypeExplainPresenter
import com.dorraria.ykcs.common.bean.TestingConfigBean
import com.dorraria.ykcs.common.expand.registerJurisdiction
import com.dorraria.ykcs.common.expand.showMsg

class TestExplainActivity : RootActivity<TestExplainActivity, TestExplainPresenter>() {
    /**
     * Gates both click handlers; only countComplete sets it to true, and nothing here resets it.
     */
    internal var isCountComplete = false
    private var mTestingConfigBean: TestingConfigBean? = null
    internal lateinit var typeExplainPresenter: TypeExplainPresenter
    internal var mLanguageId: String = ""
    var mType: String = ""

    override fun createPresenter() {
        mPresenter = TestExplainPresenter()
        // The second presenter gets this activity and serves only the warm-up question request.
        typeExplainPresenter = TypeExplainPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_explain)
        // initData must run before initView, because initView reads mType and mTestingConfigBean.
        // The countdown starts last, after the layout it writes to has been set.
        initData()
        initView()
        startCountDown()
    }

    private fun initData() {
        val bundle = intent.getBundleExtra("bundle")
        mType = bundle.getString("type")
        mLanguageId = bundle.getString("languageId")
        mTestingConfigBean = MeApplication.instance.testingConfig
    }

    private fun initView() {
        setTitle(R.string.interpretation_test)
        // Any mType other than these three leaves the button with its layout text.
        when (mType) {
            "LISTEN" -> (findViewById<View>(R.id.start_test) as Button).setText(R.string.listen_title)
            "LIFE" -> (findViewById<View>(R.id.start_test) as Button).setText(R.string.life_title)
            "BUSSINESS" -> (findViewById<View>(R.id.start_test) as Button).setText(R.string.bussiness_title)
        }
        (findViewById<View>(R.id.test_content_rule) as TextView).text = mTestingConfigBean?.allTestGuide
        // The span needs a text of at least 12 characters. For example, a 30-character string gets
        // its colour span over indices 18 to 30.
        val spannable = SpannableString(getString(R.string.test_content))
        // Highlight the last 12 characters of the text
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.default_color)),
            spannable.length - 12,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (findViewById<View>(R.id.test_content) as TextView).text = spannable

        findViewById<View>(R.id.start_warm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isCountComplete) {
                    // Clicks judged too fast are dropped, so one tap cannot trigger two requests
                    // or two navigations.
                    if (RepeatedClickUtil.isFastClick()) {
                        return
                    }
                    registerJurisdiction {
                        typeExplainPresenter.startTest(mLanguageId, "WARMUP") { testSubjectBean ->
                            if (testSubjectBean.questionList.isNullOrEmpty()) {
                                showMsg(getString(R.string.not_questionList))
                            } else {
                                // Single-option listening questions without options cannot be shown
                                val notList =
                                    testSubjectBean.questionList.filter { it.optionList.isNullOrEmpty() }
                                // Only questions that are both without options and of type
                                // "LISTEN_SINGAL_OPTION" block the start. For example, among 10
                                // questions, one such listening question with an empty optionList
                                // is enough to show the message, while a different type with no
                                // options passes.
                                val typeLis =
                                    notList.filter { it.questionAnswerType == "LISTEN_SINGAL_OPTION" }
                                if (typeLis.isNotEmpty()) {
                                    showMsg(getString(R.string.not_questionList))
                                } else {
                                    val bundle = Bundle()
                                    // The type sent is always "WARMUP", not mType. The fetched
                                    // questions travel as a Parcelable, so TestActivity does not
                                    // fetch them again.
                                    bundle.putString("type", "WARMUP")
                                    bundle.putParcelable("TestSubjectBean", testSubjectBean)
                                    bundle.putString("languageId", mLanguageId)
                                    goActivity(TestActivity::class.java, bundle, false)
                                }
                            }
                        }
                    }
                }
            }
        })

        findViewById<View>(R.id.start_test).setOnClickListener {
            if (isCountComplete) {
                if (RepeatedClickUtil.isFastClick()) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                // Only the type and language id are passed; TypeExplainActivity gets no questions
                // from here.
                bundle.putString("type", mType)
                bundle.putString("languageId", mLanguageId)
                goActivity(TypeExplainActivity::class.java, bundle, true)
            }
        }
    }

    private fun startCountDown() {
        mPresenter.startCountDown()
    }

    /**
     * Puts the given text into the countdown view unchanged; this method does no formatting.
     */
    fun countTime(s: String) {
        (findViewById<View>(R.id.tv_count_down) as TextView).text = s
    }

    fun countComplete() {
        isCountComplete = true
        (findViewById<View>(R.id.tv_count_down) as TextView).visibility = View.INVISIBLE
        findViewById<View>(R.id.start_warm).setBackgroundResource(R.drawable.button_test_icon)
        findViewById<View>(R.id.start_test).setBackgroundResource(R.drawable.button_test_icon)
    }
}
