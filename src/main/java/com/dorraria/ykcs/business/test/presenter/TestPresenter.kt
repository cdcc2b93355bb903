package com.dorraria.ykcs.business.test.presenter

import com.brarilin.framework.core.RootPresenter
import com.dorraria.ykcs.business.test.view.TestActivity

/**
 * 测试界面 Presenter
 */
class TestPresenter : RootPresenter<TestActivity>() {

}
