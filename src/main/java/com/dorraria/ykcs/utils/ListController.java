/*
 * Drives a paged, pull-to-refresh RecyclerView list; the constructor wires the swipe layout, a
 * vertical linear layout manager and the adapter. A pull from the top resets the Pager and a pull
 * from the bottom advances it, and both hand the Pager to the Callback, which fetches the data.
 * The caller must then pass the results to onRefreshUI, the only place that stops the refresh
 * spinner and pushes data into the adapter.
 */
package com.dorraria.ykcs.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 简化列表页逻辑
 *
 */
public class ListController<T> implements SwipyRefreshLayout.OnRefreshListener{
    Context mContext;
    SwipyRefreshLayout mSwipyRefreshLayout;
    RecyclerView mRecyclerView;

    BaseRecyclerViewAdapter<T> mAdapter;

    protected Pager mPager=new Pager();

    public interface Callback{
        void onLoadData(Pager pager);
    }

    /**
     * With no callback set, onLoadData does nothing, and the spinner keeps running until
     * onRefreshUI is called.
     */
    Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public ListController(Context context,SwipyRefreshLayout mSwipyRefreshLayout, RecyclerView mRecyclerView, BaseRecyclerViewAdapter<T> mAdapter){
        mContext=context;
        this.mSwipyRefreshLayout = mSwipyRefreshLayout;
        this.mRecyclerView = mRecyclerView;
        this.mAdapter = mAdapter;
        this.mSwipyRefreshLayout.setOnRefreshListener(this);
        this.mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        LinearLayoutManager layout = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载首页数据
     */
    public void initData(){
        // Used for the first load; it has the same effect as a pull from the top.
        mPager.resetPage();
        onLoadData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            mPager.resetPage();
            onLoadData();
        } else if(direction == SwipyRefreshLayoutDirection.BOTTOM){
            mPager.nextPage();
            onLoadData();
        }
    }


    /**
     * 处理数据，部数据传递到mCallback方法中进行
     */
    public void onLoadData(){
        if(mCallback!=null){
            mCallback.onLoadData(mPager);
        }

    }


    public void onRefreshUI(ArrayList<T> dataList){
        if(dataList==null){
            mPager.resetPage();
        }
        mSwipyRefreshLayout.setRefreshing(false);
        mAdapter.refresh(dataList,mPager.mAppend);
        // Scrolls to the first newly appended row: with 20 items after appending 10, it goes to
        // position 20 - 10 = 10. This happens only when appending a non-empty list.
        if(mPager.mAppend && dataList.size()>0){
            mRecyclerView.scrollToPosition(mAdapter.getItemCount()-dataList.size());
        }
    }



}
