/*
 * Shows the user's translation orders for one type (1, 2 or 3) as a paged list, backed by
 * MyPenOrderPresenter. The presenter owns the data list, which the adapter displays directly.
 * After loading, loadListSuc only notifies the adapter, and deleSuc reloads. Row buttons open a
 * web detail or give-up page, or ask to confirm a deletion. When the list is empty, a custom empty
 * view shows text for the current type and a tap-to-retry area.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.mine.myorder.bean.MyPenOrderBean;
import com.dorraria.ykcs.business.mine.myorder.presenter.MyPenOrderPresenter;
import com.dorraria.ykcs.business.mine.myorder.view.adapter.MyPenOrderAdapter;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import java.util.HashMap;

/**
 * 我做的笔译
 */
public class MyPenOrderFragment extends BaseListFragment<MyPenOrderFragment, MyPenOrderPresenter, MyPenOrderBean> {
    /**
     * Read from the "Type" argument; it chooses the presenter's type, the row layout, the empty
     * text and whether the tips banner shows.
     */
    private int mType;
    private MyPenOrderAdapter myPenOrderAdapter;
    Unbinder unbinder;
    @BindView(R.id.my_order_vrv)
    VRecyclerView myOrderVrv;
    private CommonPeDialog mDeleTipsCommonDialog;
    private View mView;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.re_order_tips)
    RelativeLayout reOrderTips;

    /**
     * Creating the fragment only through this method guarantees that getArguments in onCreate is
     * non-null.
     */
    public static MyPenOrderFragment newInstance(int type) {
        MyPenOrderFragment fragment = new MyPenOrderFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("Type", type);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so anything the base class does during onCreate already sees
        // the type.
        mType = getArguments().getInt("Type");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.my_pen_order);
        unbinder = ButterKnife.bind(this, contentView);
        initView();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reloads every time the page resumes, so returning from a detail or give-up page shows
        // the current list.
        if (refresh_layout != null) refresh_layout.autoRefresh();
    }

    private void initView() {
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.my_order_srl);
        // Each type has its own row layout. All of them share the presenter's list, so the adapter
        // and the presenter always see the same rows.
        switch (mType) {
            case 1:
                myPenOrderAdapter = new MyPenOrderAdapter(R.layout.item_my_penorder_progress, mPresenter.list, mType);
                break;
            case 2:
                myPenOrderAdapter = new MyPenOrderAdapter(R.layout.item_my_penorder_submission, mPresenter.list, mType);
                break;
            case 3:
                // Only the type-3 page shows the tips banner.
                reOrderTips.setVisibility(View.VISIBLE);
                myPenOrderAdapter = new MyPenOrderAdapter(R.layout.item_my_penorder_settlement, mPresenter.list, mType);
                break;
            default:
                break;
        }
        initRecycleView();
    }

    private void initRecycleView() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passing false asks the presenter for the next page rather than a reload.
                mPresenter.loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
            }
        });
        myOrderVrv.setAdapter(myPenOrderAdapter);
        myOrderVrv.addItemDecoration(new VDividerItemDecoration(ContextCompat.getColor(getContext(), R.color.color_f7),
                SystemUtil.dip2qx(getContext(), 10f)));
        // Row buttons report the clicked bean itself, not a position.
        myPenOrderAdapter.setViewclick(new MyPenOrderAdapter.Viewclick() {
            @Override
            public void onDele(MyPenOrderBean bean) {
                showDeleDialog(getResources().getString(R.string.dele_dialog_tips), bean.getOrderId());
            }

            @Override
            public void onDetails(MyPenOrderBean bean) {
                // Details pass true to goWeb, which adds status=received to the URL.
                goWeb("static/#/orderWrittenDetail?", bean, true);
            }

            @Override
            public void onGiveup(MyPenOrderBean bean) {
                // Passing false leaves out the status parameter.
                goWeb("static/#/orderCancel?", bean, false);
            }
        });
    }

    /**
     * Builds the page URL with AppHelper.buildUrl from the route and the orderId parameter, then
     * opens it in CommonWebActivity under "web_url".
     */
    private void goWeb(String gotoH5,MyPenOrderBean bean,Boolean tag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", bean.getOrderId());
        if (tag) {
            map.put("status", "received");
        }
        Bundle params = new Bundle();
        params.putString("web_url", AppHelper.buildUrl(getContext(), gotoH5, map, true));
        goActivity(CommonWebActivity.class, params, false);
    }


    @Override
    protected void createPresenter() {
        // The presenter is built from mType, so mType must already be set when this runs.
        mPresenter = new MyPenOrderPresenter(mType);
    }

    /**
     * Removes the placeholder and redraws from the presenter's list; a tips banner hidden by an
     * earlier empty view is shown again on the type-3 page.
     */
    public void loadListSuc() {
        removePreviewLayout();
        if (mType == 3 && reOrderTips != null) {
            reOrderTips.setVisibility(View.VISIBLE);
        }
        if (myPenOrderAdapter != null) {
            myPenOrderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After a deletion, a full refresh reloads the list from the presenter.
     */
    public void deleSuc() {
        refresh_layout.autoRefresh();
    }

    @Override
    public View showNoDataView(String tipWords, int resource) {
        View noDataView = android.view.View.inflate(getContext(), R.layout.layout_pen_order_error_view, null);
        noDataView.setTag("no_data");
        // Replace a previously shown empty view instead of stacking another one
        if (contentLayout.getChildCount() > 1 &&
                "no_data".equals(contentLayout.getChildAt(contentLayout.getChildCount() - 1).getTag())) {
            // Example: the content view plus an old empty view make two children, so index 1 is
            // removed and the new view then goes in at index 1.
            contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Sets a 1 dp top margin, converted to pixels with dip2qx.
        params.setMargins(0, SystemUtil.dip2qx(getActivity(), 1), 0, 0);
        contentLayout.addView(noDataView, contentLayout.getChildCount(), params);

        ImageView mImageView = (ImageView) noDataView.findViewById(R.id.iv_no_data_icon);
        // -1 means "no icon given" and keeps the icon set in the layout.
        if (resource != -1) {
            mImageView.setImageResource(resource);
        }
        TextView mTextView = (TextView) noDataView.findViewById(R.id.tv_no_data_des);
        mTextView.setText(tipWords);
        LinearLayout mLinearLayout = (LinearLayout) noDataView.findViewById(R.id.ll_click);
        TextView mTextView_two = (TextView) noDataView.findViewById(R.id.tv_no_data_des_two);
        switch (mType) {
            case 1:
                mTextView_two.setText(getResources().getString(R.string.pen_order_no_data_inprogress));
                break;
            case 2:
                mTextView_two.setText(getResources().getString(R.string.pen_order_no_data_insubmission));
                break;
            case 3:
                mTextView_two.setText(getResources().getString(R.string.pen_order_no_data_insettlement));
                break;
            default:
                break;
        }
        // Tapping retry shows the loading view, then calls refresh, which resets the base class
        // and then the presenter.
        mLinearLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                showLoadingView();
                refresh();
            }
        });
        if(reOrderTips != null){
            // The banner is made INVISIBLE rather than GONE, so it keeps its space; loadListSuc
            // shows it again.
            reOrderTips.setVisibility(View.INVISIBLE);
        }
        return noDataView;
    }

    @Override
    public void refresh() {
        // The base class refresh runs before the presenter reloads its data.
        super.refresh();
        mPresenter.refresh();
        LogUtils.d("refresh", "refresh");
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
    }

    public void showDeleDialog(String content, final String orderid) {
        // The dialog is built once and reused, so the content passed on later calls does not
        // change its text.
        if (mDeleTipsCommonDialog == null) {
            mDeleTipsCommonDialog = new CommonPeDialog.Builder(getActivity())
                    .setTopIcon(R.drawable.new_pen_order_dele)
                    .setContent(content)
                    .setLeft("否")
                    .setRight("是")
                    .setTitle(getString(R.string.tips))
                    .build();
        }

        // The listener is replaced on every call so that "yes" deletes the order that was just
        // clicked, not the one captured when the dialog was first built.
        mDeleTipsCommonDialog.setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog d) {
                mDeleTipsCommonDialog.dismiss();
            }

            @Override
            public void clickRight(Dialog d) {
                // The "yes" side deletes the order through the presenter, and deleSuc then reloads
                // the list.
                mPresenter.delePenOrder(orderid);
            }
        });
        mDeleTipsCommonDialog.show();
    }
}
