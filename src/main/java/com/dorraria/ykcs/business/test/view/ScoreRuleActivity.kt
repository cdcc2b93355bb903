/*
 * Shows the scoring rules text from the application-wide testing configuration, under a fixed
 * title.
 */
package com.dorraria.ykcs.business.test.view

import android.os.Bundle
import android.widget.TextView

import com.brarilin.framework.core.RootActivity
import com.dorraria.ykcs.MeApplication
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.presenter.ScoreRulePresenter
import com.dorraria.ykcs.common.bean.TestingConfigBean

class ScoreRuleActivity : RootActivity<ScoreRuleActivity, ScoreRulePresenter>() {


    override fun createPresenter() {

    }

    private var mTestingConfigBean: TestingConfigBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_rule)
        setTitle(getString(R.string.score_rule))
        initData()
    }

    private fun initData() {
        // Read from MeApplication.instance each time the screen is created, so it reflects the
        // config held at that moment.
        mTestingConfigBean = MeApplication.instance.testingConfig
        val scoreRule = mTestingConfigBean?.scoreRule
        // If the config or its scoreRule is null, the score_rule view keeps its layout text.
        if (scoreRule != null) {
            findViewById<TextView>(R.id.score_rule).text = scoreRule
        }
    }

}
