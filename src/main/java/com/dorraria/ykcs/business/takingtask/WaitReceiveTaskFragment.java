/*
 * Shows the translation orders still waiting to be taken and lets the user take one or open its
 * details. ReceiveTaskPresenter, created with argument 1, fills its list and calls back
 * showTaskList, receiveOrderSuc or receiveOrderFailed. The fragment renders that list with a
 * WriteOrderAdapter that has the take button enabled. Pull-to-refresh and load-more go to the
 * presenter, and a web page opened for result that returns OK triggers a refresh.
 */
package com.dorraria.ykcs.business.takingtask;

import android.app.Activity;
import android.content.Intent;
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
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.business.takingtask.bean.OrderTaskBean;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

public class WaitReceiveTaskFragment extends ReceiveTaskPresenter.IReceiveTaskView<ReceiveTaskPresenter.IReceiveTaskView, ReceiveTaskPresenter, OrderTaskBean> {

    private RecyclerView recyclerView;
    private WriteOrderAdapter taskAdapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration itemDecoration = new LinearItemDecoration(getResources().getColor(R.color.gray_e), (int) getResources().getDimension(R.dimen.dp_10));
        recyclerView.addItemDecoration(itemDecoration);
        // refresh_layout is an inherited field, assigned here before the listener is attached.
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more and refresh call separate presenter methods; the first load at the end
                // of this method uses the load-more path.
                mPresenter.loadTaskList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
            }
        });
        mPresenter.loadTaskList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is shared by the detail page and the success page, so either one
        // returning RESULT_OK reloads the list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mPresenter.refresh();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void createPresenter() {
        // Built with 1, the same value later passed as orderType to WriteOrderAdapter in
        // showTaskList.
        mPresenter = new ReceiveTaskPresenter(1);
    }

    @Override
    public void showTaskList() {
        removePreviewLayout();
        // The adapter and its listener are created on the first call only, over mPresenter.list;
        // later calls only notify, so new rows must arrive through that same list.
        if (taskAdapter == null) {
            taskAdapter = new WriteOrderAdapter(R.layout.item_wait_order, mPresenter.list, 1);
            taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes mPresenter.list directly, which lines up because this
                    // adapter has no header.
                    final OrderTaskBean orderTaskBean = mPresenter.list.get(position);
                    switch (view.getId()) {
                        case R.id.btn_order_take:
                            // A positive inMatch lets the presenter take the order by id; zero or
                            // less shows a dialog saying the user lacks the permission and must
                            // finish an ability test on the web.
                            if (orderTaskBean.getInMatch() > 0) {
                                mPresenter.receiveOrder(orderTaskBean.getOrderId());
                            } else {
                                CommonPeDialog commonPeDialog = new CommonPeDialog(getActivity());
                                commonPeDialog.setTopIcon(R.drawable.new_pen_order_dele);
                                commonPeDialog.setContent("提示", "很抱歉，您尚不具备接单权限，请登录示例平台web端完成相应能力评测", null, "好的");
                                commonPeDialog.show();
                            }
                            break;
                        case R.id.btn_order_detail:
                            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                            Bundle bundle = new Bundle();
                            // The detail URL carries the order id and status=unreceived; the page
                            // opens for result so that an OK return refreshes the list.
                            bundle.putString("web_url", AppHelper.buildUrl(getActivity(), "static/#/orderWrittenDetail?orderId=" + orderTaskBean.getOrderId() + "&status=unreceived", null, true));
                            intent.putExtra(BUNDLE, bundle);
                            startActivityForResult(intent, 100);
                            break;
                    }

                }
            });
            recyclerView.setAdapter(taskAdapter);
        } else {
            taskAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void receiveOrderSuc() {
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        Bundle bundle = new Bundle();
        // After a successful take, the result page opens for result with result=true, so its OK
        // return reloads the list.
        bundle.putString("web_url", AppHelper.buildUrl(getActivity(), "static/#/orderResult?result=true", null, true));
        intent.putExtra(BUNDLE, bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void receiveOrderFailed(int errorCode) {
        // A failed take opens the result page with result=false through goWebActivity, not for
        // result, so no refresh follows.
        String url = AppHelper.buildUrl(getActivity(), "static/#/orderResult?result=false", null, true);
        CommonWebActivity.goWebActivity(url, getActivity());
    }
}
