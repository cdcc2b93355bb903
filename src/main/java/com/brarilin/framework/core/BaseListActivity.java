/*
 * Activity base that holds the SmartRefreshLayout a list presenter drives; refresh runs the
 * parent's refresh and then restarts the presenter's paging.
 */
package com.brarilin.framework.core;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 带下拉刷新列表的基础类
 * ---------------------
 */
public abstract class BaseListActivity<V extends BaseListActivity, P extends ABaseListPresenter<V, T>, T> extends RootActivity<V, P> {
    public SmartRefreshLayout refresh_layout;

    @Override
    public void refresh() {
        super.refresh();
        mPresenter.refresh();
    }
}
