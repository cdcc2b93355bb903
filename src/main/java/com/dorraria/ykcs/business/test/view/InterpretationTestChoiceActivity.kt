/*
 * Shows the translator's interpretation-test progress for one language across three test kinds
 * (listening, life and business) and lets the user start a test or open a record page. onCreate
 * picks the translator's first language and wires click handlers. onResume and each language
 * change ask the presenter for progress; its callback stores the bean and calls refreshUi.
 * refreshUi sends each progress entry, by its questionBussEnum, to a refresher for that kind, and
 * each refresher uses setPassIcon to turn the status into a status icon, a tips icon and
 * start-button visibility. goToTest reads the stored bean, so a start click does nothing until the
 * first progress callback has arrived.
 */
package com.dorraria.ykcs.business.test.view

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brarilin.framework.core.RootActivity
import com.brarilin.framework.utils.LogUtils
import com.brarilin.framework.utils.ToastUtil
import com.dorraria.ykcs.MeApplication
import com.dorraria.ykcs.R
import com.dorraria.ykcs.session.AppHelper
import com.dorraria.ykcs.business.evaluation.view.EvaluationPopuwindow
import com.dorraria.ykcs.business.test.bean.TestProgressBean
import com.dorraria.ykcs.business.test.presenter.InterpretationTestChoicePresenter
import com.dorraria.ykcs.common.bean.LanguageBean
import com.dorraria.ykcs.common.expand.loadHeadUrl
import com.dorraria.ykcs.common.expand.registerJurisdiction

/**
 * Screen state is just the selected language and the last progress bean; everything shown is
 * rebuilt from these two fields.
 */
class InterpretationTestChoiceActivity : RootActivity<InterpretationTestChoiceActivity, InterpretationTestChoicePresenter>() {
    private var TAG = "InterpretationTestChoiceActivity"
    /**
     * Its langId keys every progress request and is passed to the test and record screens; while
     * it is null, onResume fetches nothing.
     */
    private var mSelectLanguageBean: LanguageBean? = null
    /**
     * Null until the presenter's first callback; goToTest looks up the entry for a test kind here,
     * not in the views.
     */
    private var mTestProgressBean: TestProgressBean? = null
    // the views of activity_interpretationtest_choice
    private val con_layout get() = findViewById<ViewGroup>(R.id.con_layout)
    private val man_head_icon get() = findViewById<ImageView>(R.id.man_head_icon)
    private val test_tv_nickname get() = findViewById<TextView>(R.id.test_tv_nickname)
    private val choice_lan get() = findViewById<View>(R.id.choice_lan)
    private val tv_lan get() = findViewById<TextView>(R.id.tv_lan)
    private val listen_status_iv get() = findViewById<ImageView>(R.id.listen_status_iv)
    private val life_status_iv get() = findViewById<ImageView>(R.id.life_status_iv)
    private val business_status_iv get() = findViewById<ImageView>(R.id.business_status_iv)
    private val iv_tips_icon get() = findViewById<ImageView>(R.id.iv_tips_icon)
    private val iv_life_tips_icon get() = findViewById<ImageView>(R.id.iv_life_tips_icon)
    private val iv_business_tips_icon get() = findViewById<ImageView>(R.id.iv_business_tips_icon)
    private val test_tips get() = findViewById<TextView>(R.id.test_tips)
    private val test_life_tips get() = findViewById<TextView>(R.id.test_life_tips)
    private val test_business_tips get() = findViewById<TextView>(R.id.test_business_tips)
    private val go_listen_test get() = findViewById<View>(R.id.go_listen_test)
    private val go_life_test get() = findViewById<View>(R.id.go_life_test)
    private val go_business_test get() = findViewById<View>(R.id.go_business_test)
    private val my_liferecord get() = findViewById<View>(R.id.my_liferecord)
    private val my_business_record get() = findViewById<View>(R.id.my_business_record)
    /**
     * The presenter supplies languageBeans for the picker, evaluationStateResultBean and
     * getTestProgress, all used below.
     */
    override fun createPresenter() {
        mPresenter = InterpretationTestChoicePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interpretationtest_choice)
        // initData must run before initView, because initView shows the name of the language that
        // initData picks.
        initData()
        initView()
    }

    private fun initData() {
        setTitle(R.string.interpretation_test)
        // If this lookup yields null, no progress is fetched until the user picks a language from
        // the popup.
        mSelectLanguageBean = AppHelper.getLanguageById(applicationContext, MeApplication.instance.getTranslatorInfo().firstLanguage)
        LogUtils.i(TAG, "initData")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i(TAG, "onResume")
        // Fetching on every resume means that coming back from a test or record screen shows the
        // current statuses.
        mSelectLanguageBean?.apply {
            getEvaluationState(langId)
        }
    }

    private fun refreshUi(testProgressBean: TestProgressBean) {
        // Changes made below are animated only above API 21 (Lollipop); on older devices they
        // apply at once.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            TransitionManager.beginDelayedTransition(con_layout)
        }
        LogUtils.i(TAG, "refreshUi")
        for (info in testProgressBean.progressInfoList) {
            // Entries whose kind matches none of these three strings are skipped. Business entries
            // must carry exactly "BUSSINESS", the same key every other method here uses.
            when (info.questionBussEnum) {
                "LISTEN" -> refreshListenUi(info)
                "LIFE" -> refreshLifeUi(info)
                "BUSSINESS" -> refreshBusinessUi(info)
            }
        }
    }

    private fun setPassIcon(questionBuss: String, info: TestProgressBean.ProgressInfoListBean) {
        // Each status sets three things: the status icon, the tips icon and the start button's
        // visibility. Only PASS hides the button and uses the success tips icon; an unknown status
        // changes nothing. For example, OPEN on LISTEN shows two_more_icon, while OPEN on LIFE
        // shows test_uncommitted_icon.
        when (info.progressStatus) {
            "NO_PASS" -> {
                setIcon(questionBuss, R.drawable.test_nopass_icon)
                setTipsIcon(questionBuss, R.drawable.icon_time)
                setGoStates(questionBuss, View.VISIBLE)
            }
            "NO_OPEN" -> {
                setIcon(questionBuss, R.drawable.test_uncommitted_icon)
                setTipsIcon(questionBuss, R.drawable.icon_time)
                setGoStates(questionBuss, View.VISIBLE)
            }
            "JUDGE" -> {
                setIcon(questionBuss, R.drawable.audit_test_icon)
                setTipsIcon(questionBuss, R.drawable.icon_time)
                setGoStates(questionBuss, View.VISIBLE)
            }
            "ONCE_MORE" -> {
                // Only listening gets its own retry icon; life and business reuse the not-passed
                // icon for ONCE_MORE.
                if (questionBuss == "LISTEN") {
                    setIcon(questionBuss, R.drawable.once_more_icon)
                } else {
                    setIcon(questionBuss, R.drawable.test_nopass_icon)
                }
                setTipsIcon(questionBuss, R.drawable.icon_time)
                setGoStates(questionBuss, View.VISIBLE)
            }
            "PASS" -> {
                setIcon(questionBuss, R.drawable.test_pass_icon)
                setTipsIcon(questionBuss, R.drawable.test_suc_icon)
                setGoStates(questionBuss, View.GONE)
            }
            "ONGOING" -> {
                setIcon(questionBuss, R.drawable.audit_test_icon)
                setTipsIcon(questionBuss, R.drawable.icon_time)
                setGoStates(questionBuss, View.VISIBLE)
            }
            "OPEN" -> {
                if (questionBuss == "LISTEN") {
                    setIcon(questionBuss, R.drawable.two_more_icon)
                } else {
                    setIcon(questionBuss, R.drawable.test_uncommitted_icon)
                }
                setTipsIcon(questionBuss, R.drawable.icon_time)
                setGoStates(questionBuss, View.VISIBLE)
            }

        }
    }

    /**
     * For LIFE and BUSSINESS, the record button's right margin is dp_8 while the start button is
     * visible and zero when it is gone, so the two sit apart only when both show. The cast
     * requires the record views to be children of a LinearLayout. Any other key falls through to
     * the business start button.
     */
    private fun setGoStates(questionBuss: String, states: Int) {
        when (questionBuss) {
            "LIFE" -> {
                if (states == View.GONE) {
                    val params = my_liferecord.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(0, 0, 0, 0)//四个参数按顺序分别是左上右下
                    my_liferecord.layoutParams = params
                } else {
                    val params = my_liferecord.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.dp_8), 0)//四个参数按顺序分别是左上右下
                    my_liferecord.layoutParams = params
                }
                go_life_test.visibility = states
            }
            "BUSSINESS" -> {
                if (states == View.GONE) {
                    val params = my_business_record.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(0, 0, 0, 0)//四个参数按顺序分别是左上右下
                    my_business_record.layoutParams = params
                } else {
                    val params = my_business_record.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.dp_8), 0)//四个参数按顺序分别是左上右下
                    my_business_record.layoutParams = params
                }
                go_business_test.visibility = states
            }
            "LISTEN" -> {
                go_listen_test.visibility = states
            }
            else -> {
                go_business_test.visibility = states
            }
        }
    }

    /**
     * Picks the tips ImageView for the kind; an unrecognised key updates the business one, as in
     * setIcon and setGoStates.
     */
    private fun setTipsIcon(questionBuss: String, icon: Int) {
        when (questionBuss) {
            "LIFE" -> {
                iv_life_tips_icon.setImageResource(icon)
            }
            "BUSSINESS" -> {
                iv_business_tips_icon.setImageResource(icon)
            }
            "LISTEN" -> {
                iv_tips_icon.setImageResource(icon)
            }
            else -> {
                iv_business_tips_icon.setImageResource(icon)
            }
        }
    }

    /**
     * Picks the status ImageView the same way, with the business view as the fallback.
     */
    private fun setIcon(questionBuss: String, icon: Int) {
        when (questionBuss) {
            "LIFE" -> {
                life_status_iv.setImageResource(icon)
            }
            "BUSSINESS" -> {
                business_status_iv.setImageResource(icon)
            }
            "LISTEN" -> {
                listen_status_iv.setImageResource(icon)
            }
            else -> {
                business_status_iv.setImageResource(icon)
            }
        }
    }

    private fun refreshListenUi(info: TestProgressBean.ProgressInfoListBean?) {
        info?.apply {
            setPassIcon("LISTEN", this)
            // Listening has no record entry, so only the icons and the status text are updated.
            test_tips.text = info.statusDesc
        }
    }

    private fun refreshLifeUi(info: TestProgressBean.ProgressInfoListBean?) {
        info?.apply {
            setPassIcon("LIFE", this)
            test_life_tips.text = info.statusDesc
            // A hasRecord of exactly "0" hides the record entry; any other value shows it.
            if (hasRecord == "0") {
                my_liferecord.visibility = View.GONE
            } else {
                my_liferecord.visibility = View.VISIBLE
            }
        }
    }

    private fun refreshBusinessUi(info: TestProgressBean.ProgressInfoListBean?) {
        info?.apply {
            setPassIcon("BUSSINESS", this)
            test_business_tips.text = info.statusDesc
            // Same rule as for life: only "0" hides the business record entry.
            if (hasRecord == "0") {
                my_business_record.visibility = View.GONE
            } else {
                my_business_record.visibility = View.VISIBLE
            }
        }
    }


    private fun initView() {
        // Head image and nickname are set only when the current translator and that field are both
        // non-null; otherwise the layout's defaults stay.
        MeApplication.instance.currentTranslator?.apply {
            headPortrait?.apply {
                man_head_icon.loadHeadUrl(this)
            }
        }
        MeApplication.instance.currentTranslator?.apply {
            nickName?.apply {
                test_tv_nickname.text = this
            }
        }
        choice_lan.setOnClickListener {
            showLangugeSelectPopuwindow()
        }
        mSelectLanguageBean?.apply {
            tv_lan.text = this.langName
        }
        go_listen_test.setOnClickListener {
            // goToTest runs from inside the registerJurisdiction block, not directly from the
            // click.
            this.registerJurisdiction {
                goToTest("LISTEN")
            }
        }
        go_life_test.setOnClickListener {
            this.registerJurisdiction {
                goToTest("LIFE")
            }
        }
        go_business_test.setOnClickListener {
            this.registerJurisdiction {
                goToTest("BUSSINESS")
            }

        }
        my_liferecord.setOnClickListener {
            // The record screen gets the kind under "questionBuss" and the language id; languageId
            // is stored as null when no language is selected.
            var bundle = Bundle()
            bundle.putString("questionBuss", "LIFE")
            bundle.putString("languageId", mSelectLanguageBean?.langId)
            goActivity(MyRecordActivity::class.java, bundle, false)
        }
        my_business_record.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("questionBuss", "BUSSINESS")
            bundle.putString("languageId", mSelectLanguageBean?.langId)
            goActivity(MyRecordActivity::class.java, bundle, false)
        }
        LogUtils.i(TAG, "initView")
    }

    fun goToTest(questionBuss: String) {
        // Takes the first progress entry of the requested kind; with no stored bean or no match,
        // the click does nothing. OPEN and ONCE_MORE open the explanation screen, passing the kind
        // under key "type" (the record screen uses "questionBuss"). JUDGE shows a fixed string,
        // and every other status, for example PASS or NO_OPEN, toasts the entry's statusDesc.
        val progressInfoBean = mTestProgressBean?.progressInfoList?.filter { it.questionBussEnum == questionBuss }?.firstOrNull()
        progressInfoBean?.apply {
            if (this.progressStatus == "OPEN" || this.progressStatus == "ONCE_MORE") {
                var bundle = Bundle()
                bundle.putString("type", questionBuss)
                bundle.putString("languageId", mSelectLanguageBean?.langId)
                goActivity(TestExplainActivity::class.java, bundle, false)
            } else if (progressStatus == "JUDGE") {
                ToastUtil.showMessage(getString(R.string.test_judgeing))
            } else {
                var msg = statusDesc
                ToastUtil.showMessage(msg)
            }
        }
    }

    /**
     * 显示选择语言
     */
    private fun showLangugeSelectPopuwindow() {
        val popupWindow = EvaluationPopuwindow.showSelectLanguage(this@InterpretationTestChoiceActivity, mPresenter.languageBeans, object : EvaluationPopuwindow.OnSelectLanguageListener {
            override fun onClickSelect(languageBean: LanguageBean) {
                // Picking the language already shown does nothing unless the presenter's
                // evaluationStateResultBean is still null, in which case the same language is
                // fetched again.
                if ((tv_lan.text.toString().trim()) != languageBean.langName || mPresenter.evaluationStateResultBean == null) {
                    mSelectLanguageBean = languageBean
                    tv_lan.text = languageBean.langName
                    mSelectLanguageBean?.apply {
                        getEvaluationState(this.langId)
                    }
                }
            }
        })
        popupWindow.setOnDismissListener {
        }
        // Anchored below tv_lan, shifted 35 px left and 20 px down.
        popupWindow.showAsDropDown(findViewById<View>(R.id.tv_lan), -35, 20)
    }

    /**
     * The callback stores the bean before refreshUi, so goToTest acts on the same data that is
     * displayed. The callback does not check languageId, so when requests overlap, the last
     * response to arrive is what is shown.
     */
    private fun getEvaluationState(languageId: String) {
        mPresenter.getTestProgress(languageId) {
            mTestProgressBean = it
            refreshUi(it)
        }
    }
}
