/*
 * Shows the paged income history. onCreate hands the refresh layout to the base list activity and
 * starts the first load, and the presenter calls showData whenever a page arrives. The first
 * showData call builds the adapter over mPresenter.list and wires refresh, load-more and item
 * clicks. Later calls only notify the adapter. Tapping an XWB, EXAM or TINY entry opens a web page
 * in CommonWebActivity, built from that entry's ids.
 */
package com.dorraria.ykcs.business.mine.wallet.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.mine.wallet.bean.MyWalletBean;
import com.dorraria.ykcs.business.mine.wallet.presenter.IncomeDetailPresenter;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import java.util.HashMap;

public class IncomeDetailActivity extends BaseListActivity<IncomeDetailActivity, IncomeDetailPresenter, MyWalletBean> {

    @BindView(R.id.income_detail_vrv)
    VRecyclerView mIncomeDetailVrv;
    @BindView(R.id.income_detail_srl)
    SmartRefreshLayout mIncomeDetailSrl;
    /**
     * Null until the first successful load. showData uses that to tell the first setup apart from
     * later updates.
     */
    private IncomeDeatailAdapter mIncomeDeatailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        // Views must be bound before refresh_layout is assigned, or the base class would receive
        // null.
        ButterKnife.bind(this);
        refresh_layout = mIncomeDetailSrl;
        setTitle(R.string.income_detail_title);
        // Passes true for the first load, while load-more below passes false.
        mPresenter.loadData(true);
    }

    @Override
    protected void createPresenter() {
        mPresenter = new IncomeDetailPresenter();
    }

    public void showData() {
        if (mIncomeDeatailAdapter == null) {
            // Built once around mPresenter.list. Later pages reach the screen only through the
            // notifyDataSetChanged call in the else branch.
            mIncomeDeatailAdapter = new IncomeDeatailAdapter(R.layout.item_personal_order_in_wallet, mPresenter.list);
            // Attached only inside the first-call branch, so these listeners are registered once.
            mIncomeDetailSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                    // Load-more asks for the next page.
                    mPresenter.loadData(false);
                }

                @Override
                public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                    // Pull-to-refresh delegates to the presenter's refresh.
                    mPresenter.refresh();
                }
            });
            mIncomeDetailVrv.setAdapter(mIncomeDeatailAdapter);
            // Adds a divider in color_f7 between rows, with its size computed by SystemUtil.dip2qx
            // from 1.
            mIncomeDetailVrv.addItemDecoration(new VDividerItemDecoration(ContextCompat.getColor(getApplicationContext(), R.color.color_f7), SystemUtil.dip2qx(getApplicationContext(), 1)));
            mIncomeDeatailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                    // Reads the tapped entry by position from the same list the adapter was built
                    // with.
                    MyWalletBean myWalletBean = mPresenter.list.get(position);
                    // 充电类型跳转
                    if ("XWB".equalsIgnoreCase(myWalletBean.getType())) {
                        Bundle mBundle = new Bundle();
                        HashMap<String, String> params = new HashMap<>();
                        // XWB entries identify the record by walletId on the chargingDetail page.
                        params.put("bussId", myWalletBean.getWalletId());
                        String url = AppHelper.buildUrl(getApplicationContext(), "static/#/chargingDetail", params, true);
                        mBundle.putString("web_url", url);
                        goActivity(CommonWebActivity.class, mBundle, false);
                    } else if ("EXAM".equalsIgnoreCase(myWalletBean.getType())) {
                        Bundle mBundle = new Bundle();
                        HashMap<String, String> params = new HashMap<>();
                        // EXAM uses serverId as bussId with fromType settlement. TINY opens the
                        // same taskSettlement page, told apart only by these two values.
                        params.put("bussId", myWalletBean.getServerId());
                        params.put("fromType", "settlement");
                        String url = AppHelper.buildUrl(getApplicationContext(), "static/#/taskSettlement", params, true);
                        mBundle.putString("web_url", url);
                        goActivity(CommonWebActivity.class, mBundle, false);
                    } else if ("TINY".equalsIgnoreCase(myWalletBean.getType())) {
                        Bundle mBundle = new Bundle();
                        HashMap<String, String> params = new HashMap<>();
                        // TINY passes walletId with fromType miniOrder. Any other type does
                        // nothing on tap.
                        params.put("bussId", myWalletBean.getWalletId());
                        params.put("fromType","miniOrder");
                        String url = AppHelper.buildUrl(getApplicationContext(), "static/#/taskSettlement", params, true);
                        mBundle.putString("web_url", url);
                        goActivity(CommonWebActivity.class, mBundle, false);
                    }
                }
            });
        } else {
            // The adapter already exists on later loads, so only a redraw is requested.
            mIncomeDeatailAdapter.notifyDataSetChanged();
        }
    }
}
