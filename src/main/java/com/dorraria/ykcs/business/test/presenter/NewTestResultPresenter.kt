/*
 * Presenter for the result screen. Its teardown only calls RootPresenter's doDestorty.
 */
package com.dorraria.ykcs.business.test.presenter

import com.brarilin.framework.core.RootPresenter
import com.dorraria.ykcs.business.test.view.NewTestResultActivity

class NewTestResultPresenter : RootPresenter<NewTestResultActivity>() {
    override fun doDestorty() {
        super.doDestorty()
    }
}
