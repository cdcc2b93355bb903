package com.dorraria.ykcs.business.live;

/**
 * What every live presenter hands to its panes: the class the screen was opened for.
 */
public interface BasePresenter {
    Param getParam();
}
