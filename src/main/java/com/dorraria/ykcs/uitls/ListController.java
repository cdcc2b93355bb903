/*
 * Couples a SwipyRefreshLayout, a RecyclerView and its BaseRecyclerviewAdapter into a paged list.
 * A top pull resets the shared Pager and a bottom pull advances it, and either way the Pager goes
 * to the registered Callback, which fetches a page and reports back through onRefreshUI.
 * setCallback must come before initData or any pull, since onLoadData does nothing while no
 * callback is set.
 */
package com.dorraria.ykcs.uitls;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.utils.Pager;

import java.util.ArrayList;

/**
 * SwipyRefreshLayout 列表控制类
 */
public class ListController<T> implements SwipyRefreshLayout.OnRefreshListener {
    protected SwipyRefreshLayout mSwipyRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseRecyclerviewAdapter mAdapter;

    /**
     * One Pager per controller, handed to the callback on each load; its mAppend flag is read back
     * in onRefreshUI.
     */
    protected Pager mPager = new Pager();
    private Callback<T> mCallback;
    protected Context mContext;

    public ListController(Context context, SwipyRefreshLayout swipyRefreshLayout, RecyclerView recyclerView, BaseRecyclerviewAdapter<T> adapter) {
        mContext = context;

        mSwipyRefreshLayout = swipyRefreshLayout;
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        // Replaces any refresh listener the layout had, so every pull now routes to onRefresh.
        mSwipyRefreshLayout.setOnRefreshListener(this);
    }

    public void setCallback(Callback<T> callback) {
        mCallback = callback;
    }

    public void initData() {
        mPager.resetPage();
        onLoadData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            //下拉刷新
            mPager.resetPage();
            onLoadData();
        } else if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            //上拉加载
            mPager.nextPage();
            onLoadData();
        }
    }

    /**
     * A null list marks a failed load; mPager.mAppend tells the adapter whether to add to the rows
     * it has or replace them.
     */
    public void onRefreshUI(ArrayList<T> list) {
        mSwipyRefreshLayout.setRefreshing(false);
        mAdapter.refresh(list, mPager.mAppend);

        // Example: if 10 rows arrive on a bottom pull and the adapter then reports 30, the list
        // scrolls to position 20, the first new row; a null or empty page skips the scroll.
        if(mPager.mAppend && list != null && list.size() > 0) {
            //如果上拉加载自动滚动到有数据第一条的位置
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() -  list.size());
        }
    }

    public void onLoadData() {
        if(mCallback != null) {
            mCallback.onLoadData(mPager);
        }
    }

    public interface Callback<T> {
        void onLoadData(Pager page);
    }
}
