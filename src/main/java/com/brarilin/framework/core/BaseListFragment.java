/*
 * Fragment base with a refresh layout shared with its list presenter; refresh also restarts the
 * presenter's paging.
 */
package com.brarilin.framework.core;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * description：带刷新控件module基页面
 */
public abstract class BaseListFragment<V extends BaseListFragment, P extends FBaseListPresenter<V, T>, T> extends RootFragment<V, P> {
    public SmartRefreshLayout refresh_layout;

    @Override
    public void refresh() {
        super.refresh();
        mPresenter.refresh();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Loads only when the presenter's list is empty, so a fragment that is shown again keeps
        // its items without a new request.
        if (mPresenter.list.size() == 0) {
            refresh();
        }
    }
}
