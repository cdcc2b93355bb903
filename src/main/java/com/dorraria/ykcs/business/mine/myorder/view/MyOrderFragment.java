/*
 * Shows one list of the user's orders, filtered by the "order_status" argument, with
 * pull-to-refresh and load-more requests sent through MyOrderPresenter. Every request passes that
 * status. Results are applied through onRefreshList, onLoadMoreList, showDataIsEmpty and
 * stopListLoading, and all of them work on the single list that the adapter also holds. Tapping a
 * row opens a chat, a web page or a detail screen, chosen by the order's source. An EventBus
 * message reloads the list.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.im.view.ImChatRecordsActivity;
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean;
import com.dorraria.ykcs.business.mine.myorder.presenter.MyOrderPresenter;
import com.dorraria.ykcs.business.mine.myorder.view.adapter.MyOrderAdapter;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */

public class MyOrderFragment extends RootFragment<MyOrderFragment, MyOrderPresenter> {

    @BindView(R.id.my_order_vrv)
    VRecyclerView mMyOrderVrv;
    @BindView(R.id.my_order_srl)
    SmartRefreshLayout mMyOrderSrl;
    Unbinder unbinder;
    /**
     * The adapter is given this same instance, so every update clears or appends in place and then
     * notifies; assigning a new list here would leave the adapter showing stale rows.
     */
    private ArrayList<MyOrderBean> mMyOrderBeans = new ArrayList<>();
    /**
     * The filter sent with every getOrderList call; it is also handed to the adapter.
     */
    private String mStatus;
    private MyOrderAdapter mMyOrderAdapter;
    /**
     * Kept in a field only so onDestroyViewLazy can dismiss a dialog that is still showing.
     */
    private CommonPeDialog mCommonMeDialog;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_my_order);
        unbinder = ButterKnife.bind(this, contentView);
        // Removes the base fragment's placeholder layout once the real content is set.
        removePreviewLayout();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // A missing bundle leaves mStatus null, which the check below treats the same as an
            // empty string.
            mStatus = mBundle.getString("order_status");
        }
        // Without a status there is nothing to query, so the host activity is closed. Returning
        // here skips EventBus registration and all listener setup.
        if (TextUtils.isEmpty(mStatus)) {
            getActivity().finish();
            return;
        }
        // EventBus throws if the same subscriber is registered twice, so registration is guarded
        // for a view that is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    protected void createPresenter() {
        // The presenter receives this fragment as its view, which it can call back on for list
        // results.
        mPresenter = new MyOrderPresenter(getContext(), this);
    }

    public void initView() {
        initRecycleView();
    }

    private void initRecycleView() {
        mMyOrderSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getOrderList(mStatus);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // setRefreshData runs first so that the next getOrderList call fetches a fresh
                // first page instead of the next page.
                mPresenter.setRefreshData();
                mPresenter.getOrderList(mStatus);
            }
        });
        // The status is passed so the adapter can vary its rows for this filter.
        mMyOrderAdapter = new MyOrderAdapter(mMyOrderBeans, mStatus);
        mMyOrderVrv.setAdapter(mMyOrderAdapter);
        // The divider takes a colour and a 10 dp size converted to pixels by dip2qx.
        mMyOrderVrv.addItemDecoration(new VDividerItemDecoration(ContextCompat.getColor(getContext(), R.color.color_f7),
                SystemUtil.dip2qx(getContext(), 10f)));
        mMyOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes mMyOrderBeans directly, which only works because the adapter shares that
                // list.
                MyOrderBean bean = mMyOrderBeans.get(position);
                // Only "tbTask" orders react to a child click, by asking to cancel; this match is
                // case-sensitive, unlike the item-click checks below.
                if ("tbTask".equals(bean.getSource())) {
                    showCancleDialog(bean.getServerId());
                }
            }
        });

        mMyOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyOrderBean bean = mMyOrderBeans.get(position);
                // Each source string picks a different destination; a source that matches none of
                // them does nothing.
                if ("xwb".equals(bean.getSource())) {
                    // A chat is opened only when the order has a user id; the whole bean is passed
                    // as a Parcelable.
                    if (!TextUtils.isEmpty(bean.getUserId())) {
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("chat_recoeds_user_info", bean);
                        goActivity(ImChatRecordsActivity.class, mBundle, false);
                    }
                } else if ("exam".equalsIgnoreCase(bean.getSource())) {
                    Bundle mBundle = new Bundle();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("bussId", bean.getServerId());
                    // The web page is given the order's server id as "bussId" on the "orderDetEva"
                    // route.
                    mBundle.putString("web_url", AppHelper.buildUrl(getContext(), "static/#/orderDetEva", map, true));
                    goActivity(CommonWebActivity.class, mBundle, false);
                } else if ("tbTask".equalsIgnoreCase(bean.getSource())) {
                    Bundle mBundle = new Bundle();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("bussId", bean.getServerId());
                    mBundle.putString("web_url", AppHelper.buildUrl(getContext(), "static/#/orderDetTB", map, true));
                    goActivity(CommonWebActivity.class, mBundle, false);
                }
                else if ("tiny".equalsIgnoreCase(bean.getSource())) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("light_task_id", bean.getServerId());
                    // Classify 1 opens the image detail screen and 2 the text detail screen; any
                    // other value opens nothing.
                    switch (bean.getClassify()){
                        case 1:
                            goActivity(ImageLightOrderDetailActivity.class,mBundle,false);
                            break;
                        case 2:
                            goActivity(TextLightOrderDetailActivity.class,mBundle,false);
                            break;
                            default:
                                break;
                    }
                }
            }
        });
        // autoRefresh triggers the onRefresh listener above, which makes the first data load
        // happen here.
        mMyOrderSrl.autoRefresh();
    }

    /**
     * A null result only stops the refresh spinner and keeps the current rows. An empty list
     * clears all rows.
     */
    public void onRefreshList(List<MyOrderBean> data) {
        mMyOrderSrl.finishRefresh();
        if (data == null) {
            return;
        }
        mMyOrderBeans.clear();
        mMyOrderBeans.addAll(data);
        mMyOrderAdapter.notifyDataSetChanged();
    }

    /**
     * New rows are appended after the existing ones. A null or empty page shows a "no more" toast
     * instead.
     */
    public void onLoadMoreList(List<MyOrderBean> data) {
        mMyOrderSrl.finishLoadMore();
        if (data == null || data.size() == 0) {
            ToastUtil.showMessage(R.string.nomore_loading);
        } else {
            mMyOrderBeans.addAll(data);
            mMyOrderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops both spinners before the base fragment's empty view is shown.
     */
    public void showDataIsEmpty() {
        stopListLoading();
        this.showNoDataView(getString(R.string.my_order_no_data), R.drawable.empty_no_file);
    }

    /**
     * Ends both refresh and load-more, so it is safe to call whichever one is running.
     */
    public void stopListLoading() {
        mMyOrderSrl.finishRefresh();
        mMyOrderSrl.finishLoadMore();
    }

    /**
     * Builds a new dialog on every call and overwrites the field, so only the latest dialog can be
     * dismissed on destroy.
     */
    public void showCancleDialog(final String serviceId) {
        mCommonMeDialog = new CommonPeDialog(getActivity());
        mCommonMeDialog.setContent(getString(R.string.my_order_business_cancle_title), getString(R.string.my_order_business_cancle_content),
                getString(R.string.cancel), getString(R.string.sure_canel));
        mCommonMeDialog.setTopIcon(R.drawable.icon_dialog_transpage_exit);
        mCommonMeDialog.setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog d) {

            }

            @Override
            public void clickRight(Dialog d) {
                // Sends the order's server id to the presenter to cancel it.
                mPresenter.cancleBusinessOrder(serviceId);
            }
        });
        mCommonMeDialog.show();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Dismisses a dialog that is still open so it does not outlive the fragment's window.
        if (mCommonMeDialog != null && mCommonMeDialog.isShowing()) mCommonMeDialog.dismiss();
        // Clears the bound view fields; they must not be used after this.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so it can touch the refresh layout directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusMessageEvent event) {
        if (event == null) return;
        // Only the message "update_order_data", in any letter case, reloads the list, and it does
        // so through the same path as a pull-to-refresh.
        if (!TextUtils.isEmpty(event.getMessage()) && event.getMessage().equalsIgnoreCase("update_order_data")) {
            mMyOrderSrl.autoRefresh();
        }
    }

}
