/*
 * Shows a list of tasks for one order type that can be refreshed and paged, and routes taps on its
 * items to detail screens or sign-up calls. The order type comes from the fragment arguments. Its
 * source string ("tiny", "exam" or "tbTask") selects the tips icon, the detail screen, the sign-up
 * action and which event-bus message refreshes the list. Pull-to-refresh and load-more both ask
 * the presenter for orders. onRefreshList, onLoadMoreList, stopRefreshOrLoadMore and
 * showNoDataView end the loading state and edit one list that the adapter shares.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.evaluation.view.NewSpeakingTestRateActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTypeBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakingTaskBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.presenter.TaskListPresenter;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.adapter.TaskListAdapter;
import com.dorraria.ykcs.business.takingtask.lightorder.OrderTaskDetailActivity;
import com.dorraria.ykcs.business.test.view.ScoreRuleActivity;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListFragment extends RootFragment<TaskListFragment, TaskListPresenter> {

    @BindView(R.id.task_content_vrv)
    VRecyclerView mTaskContentVrv;
    @BindView(R.id.task_content_srl)
    SmartRefreshLayout mTaskContentSrl;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    /**
     * Set when views are bound in onCreateViewLazy and released in onDestroyViewLazy; it stays
     * null until the lazy view is created.
     */
    Unbinder unbinder;
    /**
     * The adapter is handed this same list object, so it is only cleared and refilled in place,
     * never reassigned; each change needs notifyDataSetChanged before the rows redraw.
     */
    private List<TakingTaskBean> mTakingTaskBeanList = new ArrayList<>();
    private TaskListAdapter<TakingTaskBean> mTakingTaskBeanTaskListAdapter;
    private CommonPeDialog mCommonPeDialog;
    /**
     * Read once from the arguments; every source check below dereferences it, so it must be set
     * before initView runs.
     */
    private OrderTypeBean mOrderTypeBean;

    @Override
    protected void createPresenter() {
        mPresenter = new TaskListPresenter(getContext(), this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_task);
        unbinder = ButterKnife.bind(this, contentView);
        removePreviewLayout();
        // The guard keeps a repeated lazy view creation on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initView reads mOrderTypeBean.source, which initData fills.
        initData();
        initView();
    }

    private void initData() {
        // The arguments must carry an "orderTypeBean" parcelable; without it the field stays null
        // and initView fails on its first source check.
        mOrderTypeBean = getArguments().getParcelable("orderTypeBean");
    }

    private void initView() {
        // Only "tiny" and "exam" lists get the tips icon and a 44dp title bar height; "tbTask"
        // leaves both unchanged.
        if ("tiny".equals(mOrderTypeBean.source) || "exam".equals(mOrderTypeBean.source)) {
            ivTips.setVisibility(View.VISIBLE);
            setTitleBarHeight((int) getResources().getDimension(R.dimen.dp_44));
        }
        mTaskContentSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more calls the same presenter method as refresh and differs only by
                // skipping setRefreshData.
                mPresenter.getOrderList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.setRefreshData();
                mPresenter.getOrderList();
            }
        });
        mTakingTaskBeanTaskListAdapter = new TaskListAdapter<>(getContext(), mTakingTaskBeanList, mOrderTypeBean);
        mTakingTaskBeanTaskListAdapter.setOnFindOrderItemClickListener(new TaskListAdapter.onFindOrderItemClickListener() {


            @Override
            public void onClickDetail(int position) {
                // Exam and tbTask items pass the whole bean under "order_task_info", while tiny
                // items pass only the task id; any other source does nothing on tap.
                if ("exam".equals(mOrderTypeBean.source)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("order_task_info", mTakingTaskBeanList.get(position));
                    goActivity(OnlineEvaluationDetailActivity.class, bundle, false);
                } else if ("tbTask".equals(mOrderTypeBean.source)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("order_task_info", mTakingTaskBeanList.get(position));
                    goActivity(BusinessOrderDetailActivity.class, bundle, false);
                } else if ("tiny".equals(mOrderTypeBean.source)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("light_task_id", mTakingTaskBeanList.get(position).getTaskId());
                    goActivity(OrderTaskDetailActivity.class, bundle, false);
                }
            }

            @Override
            public void onClickSignUp(int position) {
                TakingTaskBean takingTaskBean = mTakingTaskBeanList.get(position);
                if ("exam".equals(mOrderTypeBean.source)) {
                    // An exam sign-up tap made while the list is refreshing is dropped, not
                    // queued.
                    if (mTaskContentSrl.getState() != RefreshState.Refreshing) {
                        mPresenter.updataTestTaskPrice(takingTaskBean);
                    }
                } else if ("tbTask".equalsIgnoreCase(mOrderTypeBean.source)) {
                    if (AppHelper.hasNoUnfinishedResume(getContext())) {
                        mPresenter.updataTaskPrice(takingTaskBean.getStartTime(), takingTaskBean.getTaskId(), takingTaskBean.getSource());
                    } else {
                        showCompleteResumeDialog();
                    }
                } else if ("tiny".equals(mOrderTypeBean.source)) {
                    // For tiny items, sign-up behaves the same as tapping the item: it opens the
                    // detail screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("light_task_id", mTakingTaskBeanList.get(position).getTaskId());
                    goActivity(OrderTaskDetailActivity.class, bundle, false);
                }
            }
        });
        mTaskContentVrv.setAdapter(mTakingTaskBeanTaskListAdapter);
        //设置刷新控件第一次自动刷新
        mTaskContentSrl.autoRefresh();
    }

    public OrderTypeBean getOrderTypeBean() {
        return mOrderTypeBean;
    }

    /**
     * 外部刷新
     */
    public void refreshList() {
        // autoRefresh plays the refresh animation and calls the onRefresh listener above, so a
        // refresh started from outside resets presenter state just as a pull does.
        mTaskContentSrl.autoRefresh();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Unbinding nulls the bound view fields, which is why the result handlers below check
        // mTaskContentSrl for null.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onRefreshList(List<TakingTaskBean> takingTaskBeanList) {
        if (mTaskContentSrl != null) {
            // Refresh ends before the null check, so a null result stops the spinner but keeps the
            // old items. A non-null result replaces them: ten shown items and a three-item result
            // leave three, and an empty result clears the list.
            mTaskContentSrl.finishRefresh(true);
        }
        if (takingTaskBeanList == null) return;
        mTakingTaskBeanList.clear();
        mTakingTaskBeanList.addAll(takingTaskBeanList);
        mTakingTaskBeanTaskListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoDataView(View view) {
        // Clearing here keeps stale rows from showing behind the empty view. Tapping that view
        // hides it and starts a new refresh through refreshList.
        mTakingTaskBeanList.clear();
        mTakingTaskBeanTaskListAdapter.notifyDataSetChanged();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoDataView();
                refreshList();
            }
        });
        super.showNoDataView(view);
    }

    public void onLoadMoreList(List<TakingTaskBean> takingTaskBeanList) {
        if (mTaskContentSrl != null) {
            mTaskContentSrl.finishLoadMore(true);
        }
        // Null or empty means there is no further page: a toast is shown and the list stays as is.
        // Otherwise the items are appended, so ten shown items plus a ten-item page give twenty.
        if (takingTaskBeanList == null || takingTaskBeanList.size() == 0) {
            ToastUtil.showMessage(R.string.nomore_loading);
        } else {
            mTakingTaskBeanList.addAll(takingTaskBeanList);
            mTakingTaskBeanTaskListAdapter.notifyDataSetChanged();
        }
    }

    public void stopRefreshOrLoadMore() {
        // Ends both loading states at once, so one call covers either a refresh or a load more.
        if (mTaskContentSrl != null) {
            mTaskContentSrl.finishRefresh(true);
            mTaskContentSrl.finishLoadMore(true);
        }
    }

    //tb简历不完善提示
    public void showCompleteResumeDialog() {
        // The message is the resume prompt text followed by the names AppHelper reports as
        // unfinished. The right button opens the profile editor when the user is logged in and the
        // login screen otherwise; the left button adds no action.
        mCommonPeDialog = new CommonPeDialog.Builder(getActivity())
                .setTopIcon(R.drawable.icon_dialog_transpage_exit)
                .setTitle(R.string.task_please_edit_info)
                .setContent(getString(R.string.find_fg_compelte_resume) + AppHelper.getUnfinishedResumeNames(getContext()))
                .setLeft(R.string.cancel)
                .setRight(R.string.task_edit_info)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dia) {
                    }

                    @Override
                    public void clickRight(Dialog dia) {
                        if (AppHelper.isLoggedIn(getContext())) {
                            goActivity(EditInfoActivity.class, false);
                        } else {
                            goActivity(LoginActivity.class, false);
                        }
                    }
                })
                .build();
        mCommonPeDialog.show();
    }


    public void showBusinessSuccessDialog(final String interpreterHotLine) {
        // The hotline string fills the format argument of the success text. Only a right button is
        // set, and neither click handler adds an action.
        mCommonPeDialog = new CommonPeDialog.Builder(getActivity())
                .setTopIcon(R.drawable.rob_task_success)
                .setTitle(getString(R.string.order_detail_rob_order_success))
                .setContent(String.format(getString(R.string.order_detail_rob_order_success_content), interpreterHotLine))
                .setRight(getString(R.string.sure))
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dia) {
                    }

                    @Override
                    public void clickRight(Dialog dia) {
                    }
                })
                .build();
        mCommonPeDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvenBusMessageEvent event) {
        if (event == null || TextUtils.isEmpty(event.getMessage())) {
            return;
        }
        // Each instance reacts only to the message built from its own source; for example, source
        // "exam" matches "exam_refresh_task_list". ThreadMode.MAIN lets refreshList touch views
        // directly.
        if ((mOrderTypeBean.source + "_refresh_task_list").equals(event.getMessage())) {
            refreshList();
        }
    }

    @OnClick(R.id.iv_tips)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_tips:
                // "tiny" opens a web page built from a relative path and "exam" opens the score
                // rules; other sources do nothing. initView makes the icon visible only for these
                // two sources.
                switch (mOrderTypeBean.source) {
                    case "tiny":
                        CommonWebActivity.goWebActivity(AppHelper.buildUrl(getActivity(),
                                "static/#/imgtxtQuestions?", null, true), getActivity());
                        break;
                    case "exam":
                        goActivity(ScoreRuleActivity.class, false);
                        break;
                }
                break;
            default:
                break;
        }
    }

    //获取线上口语测试订单任务报价
    public void getTaskPriceSuc(TakingTaskBean taskDetailResultBean) {
        // Only serverId and taskId go to the rating screen, not the whole bean.
        Bundle mBundle = new Bundle();
        mBundle.putString("serverId", taskDetailResultBean.getServerId());
        mBundle.putString("taskId", taskDetailResultBean.getTaskId());
        goActivity(NewSpeakingTestRateActivity.class, mBundle, false);
    }

}
