/*
 * A paged list of orders built on ReceiveTaskPresenter with order type 2, which fixes the server
 * query and the empty-page text. The first page loads in onCreateViewLazy; pull-to-refresh calls
 * refresh and pulling up loads the next page. After each page the presenter calls showTaskList,
 * which creates the adapter over the presenter's list once and afterwards only notifies it. A tap
 * on an item's child view opens that order's detail page in a web activity. The receive-order
 * callbacks do nothing here.
 */
package com.dorraria.ykcs.business.takingtask;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.business.takingtask.bean.OrderTaskBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

public class MissTaskFragment extends ReceiveTaskPresenter.IReceiveTaskView<ReceiveTaskPresenter.IReceiveTaskView, ReceiveTaskPresenter, OrderTaskBean> {
    private RecyclerView recyclerView;

    private WriteOrderAdapter taskAdapter;

    @Override
    protected void createPresenter() {
        // Order type 2 selects which order list the server returns and the second empty-page text.
        mPresenter = new ReceiveTaskPresenter(2);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_e), (int) getResources().getDimension(R.dimen.dp_10)));
        // refresh_layout is inherited from the base list fragment and is assigned here from the
        // layout.
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadTaskList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
            }
        });
        // Starts the first page; later pages come from onLoadMore.
        mPresenter.loadTaskList();
    }

    @Override
    public void showTaskList() {
        // Runs on every successful page, so a preview layout is removed before the list shows.
        removePreviewLayout();
        if (taskAdapter == null) {
            // The adapter holds mPresenter.list itself, so new pages need only
            // notifyDataSetChanged; 2 is the same type the presenter uses.
            taskAdapter = new WriteOrderAdapter(R.layout.item_wait_order, mPresenter.list, 2);
            taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the same list the adapter shows, so it maps straight to the
                    // tapped order.
                    OrderTaskBean orderTaskBean = mPresenter.list.get(position);
                    // For orderId 42 this gives
                    // static/#/orderWrittenDetail?orderId=42&status=unreceived, which buildUrl
                    // turns into the full web address.
                    String javaUrl = "static/#/orderWrittenDetail?orderId=" + orderTaskBean.getOrderId() + "&status=unreceived";
                    String webUrl = AppHelper.buildUrl(getActivity(), javaUrl, null, true);
                    CommonWebActivity.goWebActivity(webUrl, getActivity());
                }
            });
            recyclerView.setAdapter(taskAdapter);
        } else {
            taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void receiveOrderSuc() {

    }

    @Override
    public void receiveOrderFailed(int reason) {

    }
}
