/*
 * Contract a screen implements so presenters can switch between loading, network-error and empty
 * states and trigger a reload.
 */
package com.brarilin.framework.core;

import android.view.View;

/**
 * 加载状态接口
 * ---------------------
 */
public interface ILoadingView {
    void showNetWorkErrorView();

    void hideNetWorkErrorView();

    void showLoadingView();

    void hideLoadingView();

    View showNoDataView(String str, int imageId);

    void showNoDataView(View view);

    void hideNoDataView();

    void refresh();
}
