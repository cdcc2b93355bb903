/*
 * Presenter for RewardQuestionFragment that adds nothing to RootPresenter.
 */
package com.dorraria.ykcs.business.association;

import com.brarilin.framework.core.RootPresenter;

public class RewardQuestionPresenter extends RootPresenter<RewardQuestionFragment>{
}
