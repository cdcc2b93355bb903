/*
 * Presenter for MytestOrderActivity that adds nothing to RootPresenter.
 */
package com.dorraria.ykcs.business.mine.myorder.presenter

import com.brarilin.framework.core.RootPresenter
import com.dorraria.ykcs.business.mine.myorder.view.MytestOrderActivity

class MytestOrderPresenter : RootPresenter<MytestOrderActivity>() {
}
