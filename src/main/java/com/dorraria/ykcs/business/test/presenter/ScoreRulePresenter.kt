package com.dorraria.ykcs.business.test.presenter

import com.brarilin.framework.core.RootPresenter
import com.dorraria.ykcs.business.test.view.ScoreRuleActivity

/**
 * 作 用: 评分标准
 */

class ScoreRulePresenter : RootPresenter<ScoreRuleActivity>()
