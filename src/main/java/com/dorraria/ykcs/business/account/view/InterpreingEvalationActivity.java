/*
 * Lists the interpreter's evaluations in a paged, pull-to-refresh list and routes each tap either
 * to filing an appeal or to viewing an appeal's result. onCreate binds the views, hands the
 * refresh layout to the base class and asks the presenter for the first page. showEvaluationList
 * then builds the adapter once over the presenter's list and afterwards only signals changes. A
 * successful appeal comes back through onActivityResult, which triggers a refresh so the list
 * shows the new complaint status.
 */
package com.dorraria.ykcs.business.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.dorraria.ykcs.business.account.presenter.InterpreingEvalationPresenter;
import com.dorraria.ykcs.business.account.view.adapter.MyEvaluationAdapter;
import com.dorraria.ykcs.business.mine.myorder.bean.AppriseBean;
import com.dorraria.ykcs.business.mine.myorder.view.AppealActivity;
import com.dorraria.ykcs.business.mine.myorder.view.AppealResultActivity;

public class InterpreingEvalationActivity extends BaseListActivity<InterpreingEvalationActivity, InterpreingEvalationPresenter, AppriseBean> {
    @BindView(R.id.interpreting_evaluation_vrv)
    VRecyclerView mInterpretingEvaluationVrv;
    @BindView(R.id.interpreting_evaluation_srl)
    SmartRefreshLayout mInterpretingEvaluationSrl;

    private MyEvaluationAdapter mMyEvaluationAdapter;
    /**
     * This request code lets onActivityResult tell that a result came from AppealActivity.
     */
    private static final int APPEAL_ORDER = 33;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interpreing_evalation);
        ButterKnife.bind(this);
        // The refresh layout is handed to the base class through its refresh_layout field before
        // any data is loaded.
        refresh_layout = mInterpretingEvaluationSrl;
        setTitle(R.string.interpreing_evalation_title);
        // true asks for the first page; onLoadMore passes false instead.
        mPresenter.loadData(true);
    }

    @Override
    protected void createPresenter() {
        mPresenter = new InterpreingEvalationPresenter();
    }

    public void showEvaluationList() {
        // The first call builds the adapter over mPresenter.list itself, so later calls only need
        // notifyDataSetChanged to show what the presenter put into that list.
        if (mMyEvaluationAdapter == null) {
            mMyEvaluationAdapter = new MyEvaluationAdapter(R.layout.item_personal_my_apprise, mPresenter.list);
            mInterpretingEvaluationSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    mPresenter.refresh();
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    mPresenter.loadData(false);
                }
            });
            mInterpretingEvaluationVrv.setAdapter(mMyEvaluationAdapter);
            // The divider is 1 dp, converted to pixels, in color_f7.
            mInterpretingEvaluationVrv.addItemDecoration(new VDividerItemDecoration(ContextCompat.getColor(getApplicationContext(), R.color.color_f7),
                    SystemUtil.dip2qx(getApplicationContext(), 1)));
            mMyEvaluationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes mPresenter.list directly, the same list the adapter shows.
                    AppriseBean appriseListBean = mPresenter.list.get(position);
                    // An appeal is offered only when there is no complaint status (null or empty)
                    // and the rating is below 5 stars; for example, 3 stars with no status opens
                    // AppealActivity.
                    if (TextUtils.isEmpty(appriseListBean.getComplainStatus()) &&
                            appriseListBean.getStarLevel() < 5) {
                        // 没有申诉过 且评价分低于5星 可申诉
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("appeal_data", appriseListBean);
                        goActivity(AppealActivity.class, bundle, false, APPEAL_ORDER);
                    } else {
                        // A status of UNTREATED, ADOPT or REJECT opens the result screen. A 5-star
                        // item without a status, or any other status, does nothing.
                        if ("UNTREATED".equals(appriseListBean.getComplainStatus())) {
                            // 等待处理的申诉
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("appeal_result_data", appriseListBean);
                            goActivity(AppealResultActivity.class, bundle, false);
                        } else if ("ADOPT".equals(appriseListBean.getComplainStatus())) {
                            // 已经处理过的申诉
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("appeal_result_data", appriseListBean);
                            goActivity(AppealResultActivity.class, bundle, false);
                        } else if ("REJECT".equals(appriseListBean.getComplainStatus())) {
                            // 拒绝申诉
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("appeal_result_data", appriseListBean);
                            goActivity(AppealResultActivity.class, bundle, false);
                        }
                    }
                }
            });
        } else {
            mMyEvaluationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the appeal screen starts an auto refresh, delayed by 1000 ms, which
        // runs onRefresh and so mPresenter.refresh().
        if (requestCode == APPEAL_ORDER && resultCode == RESULT_OK) {
            // 申诉提交成功
            mInterpretingEvaluationSrl.autoRefresh(1000);
        }
    }
}
