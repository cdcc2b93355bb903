/*
 * Shows the outcome of a test step, chosen by the status of a GoNextBean and the test type from
 * the launching intent's "bundle" extra. onCreate sets the layout and runs initData before
 * initView, because initView branches on the fields initData fills. Each case sets an icon, title
 * and button label, and wires the button either to finish or to one of the go methods. The go
 * methods open TestExplainActivity with a new type and the same language id. The go_home view
 * finishes the screen for every type but LIFE; for LIFE it reacts only under JUDGE status, and
 * only after the dialog confirms.
 */
package com.dorraria.ykcs.business.test.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.brarilin.framework.core.RootActivity
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.bean.GoNextBean
import com.dorraria.ykcs.business.test.presenter.NewTestResultPresenter
import com.dorraria.ykcs.common.expand.showTestCommDialog

class NewTestResultActivity : RootActivity<NewTestResultActivity, NewTestResultPresenter>() {

    var isPass = false

    /**
     * Null until initData runs, and stays null if the bundle holds no "GoNextBean"; then no status
     * case matches and the content text is set to null.
     */
    private var parcelable = null as GoNextBean?

    override fun createPresenter() {
        mPresenter = NewTestResultPresenter()
    }
    private var mLanguageId = ""

    private var mType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_test_result)
        initData()
        initView()
    }

    /**
     * Reads the keys "type", "GoNextBean" and "languageId" from the Bundle stored under the intent
     * extra "bundle".
     */
    private fun initData() {
        val bundle = intent.getBundleExtra("bundle")
        mType = bundle.getString("type")
        parcelable = bundle.getParcelable<GoNextBean>("GoNextBean")
        mLanguageId = bundle.getString("languageId")

    }

    private fun initView() {
        hideDivider()
        hideTitleBarInvisible()
        // A status not listed here, or a null bean, leaves the icon, title and button as the
        // layout defines them. Example: status "PASS" with type "LIFE" only swaps the icon, and
        // the button gets no listener here.
        when (parcelable?.status) {
            "JUDGE" -> {
                findViewById<ImageView>(R.id.test_result_iv).setImageResource(R.drawable.result_progress_icon)
                // A finished life test under judging offers the business test next. A finished
                // business test turns the button into a go-home action and hides the separate
                // go_home view.
                if (mType == "LIFE") {

                    findViewById<Button>(R.id.bt_start_test).text = getString(R.string.bussiness_title)
                    findViewById<TextView>(R.id.test_result_content_two).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.test_result_title).text = getString(R.string.life_test_end)
                    findViewById<Button>(R.id.bt_start_test).setOnClickListener {
                        goBuiness()
                    }
                } else if (mType == "BUSSINESS") {
                    findViewById<TextView>(R.id.test_result_title).text = getString((R.string.life_bussiness_end))
                    findViewById<TextView>(R.id.go_home).visibility = View.GONE
                    findViewById<Button>(R.id.bt_start_test).text = getString(R.string.go_home)
                    findViewById<Button>(R.id.bt_start_test).setOnClickListener {
                        finish()
                    }

                }

            }
            "PASS" -> {
                findViewById<ImageView>(R.id.test_result_iv).setImageResource(R.drawable.result_pass_icon)
                // Only a passed listening test offers the next step, the life test; other types
                // keep the default button.
                if (mType == "LISTEN") {
                    findViewById<Button>(R.id.bt_start_test).text = getString(R.string.life_test)
                    findViewById<TextView>(R.id.test_result_title).text = getString(R.string.pass)
                    findViewById<Button>(R.id.bt_start_test).setOnClickListener {
                        goLifeTest()
                    }
                }

            }
            "ONGOING" -> {
                findViewById<ImageView>(R.id.test_result_iv).setImageResource(R.drawable.result_progress_icon)
            }
            "OPEN" -> {
                findViewById<ImageView>(R.id.test_result_iv).setImageResource(R.drawable.result_progress_icon)
            }
            "NO_PASS" -> {
                // Failure is handled the same for every type: the extra text and go_home view are
                // hidden and the button closes the screen.
                findViewById<ImageView>(R.id.test_result_iv).setImageResource(R.drawable.test_order_empty_icon)
                findViewById<TextView>(R.id.test_result_title).text = getString(R.string.no_pass)
                findViewById<TextView>(R.id.test_result_content_two).visibility = View.GONE
                findViewById<TextView>(R.id.go_home).visibility = View.GONE
                findViewById<Button>(R.id.bt_start_test).text = getString(R.string.go_home)
                findViewById<Button>(R.id.bt_start_test).setOnClickListener {
                    finish()
                }

            }
            "NO_OPEN" -> {
                findViewById<ImageView>(R.id.test_result_iv).setImageResource(R.drawable.test_order_empty_icon)
            }
            "ONCE_MORE" -> {
                findViewById<ImageView>(R.id.test_result_iv).setImageResource(R.drawable.test_order_empty_icon)
                // Only the listening test offers a retry, which reopens its explanation screen.
                if (mType == "LISTEN") {
                    findViewById<Button>(R.id.bt_start_test).text = getString(R.string.test_again)
                    findViewById<Button>(R.id.bt_start_test).setOnClickListener {
                        goListen()
                    }
                }
            }

        }
        // Set after the status switch so it covers every status, including the cases above where
        // the view is hidden.
        findViewById<TextView>(R.id.go_home).setOnClickListener {
            if (mType == "LIFE") {
                if (parcelable?.status=="JUDGE") {
                    // The screen closes only when the dialog callback reports true.
                    showTestCommDialog(getString(R.string.life_result_tips), action = {
                        if (it)
                            finish()
                    })
                }
            } else {
                finish()
            }
        }
        // Done last for every status, so statusDesc shows whatever case ran.
        findViewById<TextView>(R.id.test_result_content).text = parcelable?.statusDesc
    }

    /**
     * The bundle repeats this screen's language id so the next test keeps the same language; only
     * the type string differs between the three go methods.
     */
    private fun goLifeTest() {
        val bundle = Bundle()
        bundle.putString("type", "LIFE")
        bundle.putString("languageId", mLanguageId)
        goActivity(TestExplainActivity::class.java, bundle, true)
    }

    private fun goBuiness() {
        val bundle = Bundle()
        // Same bundle shape as goLifeTest, with type BUSSINESS.
        bundle.putString("type", "BUSSINESS")
        bundle.putString("languageId", mLanguageId)
        goActivity(TestExplainActivity::class.java, bundle, true)
    }

    private fun goListen() {
        val bundle = Bundle()
        // Same bundle shape, with type LISTEN, used for a retry.
        bundle.putString("type", "LISTEN")
        bundle.putString("languageId", mLanguageId)
        goActivity(TestExplainActivity::class.java, bundle, true)
    }

}
