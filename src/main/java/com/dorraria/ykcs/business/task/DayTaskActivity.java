/*
 * Shows the daily task list as groups of mission rows with pull-to-refresh. Each row's button
 * action goes either to the presenter or to a scheme-based jump. The presenter owns the list. The
 * adapter is built over that same list object when the first data arrives and is only notified
 * afterwards, so the presenter must refill the list in place. Loading starts on each resume, on
 * pull-to-refresh and on refresh(). The presenter calls back into showTaskList and showTipsDialog,
 * and a rules link appears under the very last row only.
 */
package com.dorraria.ykcs.business.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.mine.SignInSuccessDialog;
import com.dorraria.ykcs.business.task.bean.SchamaBean;
import com.dorraria.ykcs.business.task.bean.TaskItemGroupBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.common.widget.groupadapter.GroupItemDecoration;
import com.dorraria.ykcs.common.widget.groupadapter.GroupRecyclerAdapter;

import java.util.HashMap;
import java.util.List;

public class DayTaskActivity extends RootActivity<DayTaskActivity, DayTaskPresenter> {

    /**
     * Public because the presenter ends the refresh on it directly when loading fails.
     */
    public SmartRefreshLayout refresh_layout;
    private RecyclerView recycler_view;
    /**
     * Created on the first successful load; after a successful task action the presenter notifies
     * it directly.
     */
    public TaskListAdapter taskListAdapter;


    @Override
    protected void createPresenter() {
        mPresenter = new DayTaskPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        refresh_layout = findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used, since the presenter loads the whole list in one request
        // with no paging.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true marks a user-started refresh; the presenter passes its inverse to the load
                // transformer.
                mPresenter.loadTaskList(true);
            }
        });
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        titleViews.title_divider.setVisibility(View.GONE);
        titleViews.center_container_title_text.setText("每日任务");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the list again on each return to this screen; the presenter drops the call while
        // a load is in flight.
        mPresenter.loadTaskList(false);
    }

    /**
     * Called by the presenter after the list has been refilled. It ends a pull-to-refresh as
     * success and builds the adapter with its group and child dividers on the first call only.
     * Later calls just notify the adapter, so the decoration is never added twice.
     */
    public void showTaskList() {
        refresh_layout.finishRefresh(true);
        hideEmptyView();
        if (taskListAdapter == null) {
            taskListAdapter = new TaskListAdapter(mPresenter.list);
            recycler_view.setAdapter(taskListAdapter);
            final GroupItemDecoration dividerItemDecoration = new GroupItemDecoration(taskListAdapter);
            dividerItemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_16_dp, null));
            dividerItemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
            recycler_view.addItemDecoration(dividerItemDecoration);
        } else {
            taskListAdapter.notifyDataSetChanged();
        }
        // An empty response still goes through adapter setup first; the no-data view then covers
        // the empty list.
        if (mPresenter.list.size() == 0) {
            showNoDataView("暂无数据", R.drawable.empty_no_article);
        }

    }

    /**
     * 显示提示
     *
     * @param num  分值
     * @param desc 内容
     */
    public void showTipsDialog(String num, String desc) {
        // Called by the presenter after a successful doPost, e.g. with "1" after a daily mission
        // or "100" after a group reward.
        SignInSuccessDialog signInSuccessDialog = new SignInSuccessDialog(this);
        signInSuccessDialog.setGrowthValue(num);
        signInSuccessDialog.setGrowthName(desc);
        signInSuccessDialog.show();
    }


    /**
     * Groups are TaskItemGroupBean entries and children are their mission lists. Binding positions
     * index straight into the presenter's list, which is the same object given to the constructor.
     */
    public class TaskListAdapter extends GroupRecyclerAdapter<TaskItemGroupBean, GroupViewHolder, TaskItemViewHolder> {
        public TaskListAdapter(List<TaskItemGroupBean> data) {
            super(data);
        }
        @Override
        protected GroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
            View view = new TextView(DayTaskActivity.this);
            // Zero height, so a group header row takes up no visible space.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
            return new GroupViewHolder(view);
        }



        @Override
        protected TaskItemViewHolder onCreateChildViewHolder(ViewGroup parent) {
            View view = View.inflate(DayTaskActivity.this, R.layout.item_day_task, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new TaskItemViewHolder(view);

        }

        /**
         * Nothing to bind, because the header view is empty and has zero height.
         */
        @Override
        protected void onBindGroupViewHolder(GroupViewHolder holder, int position) {


        }

        @Override
        protected void onBindChildViewHolder(TaskItemViewHolder holder, int groupPosition, int childPosition) {
            final TaskItemGroupBean.MissionListBean missionListBean = mPresenter.list.get(groupPosition).getMissionList().get(childPosition);
            GlideImageLoader.with(DayTaskActivity.this, missionListBean.getIcon(), R.drawable.default_place_holder, R.drawable.default_place_holder, holder.taskIcon);
            holder.taskContent.setText(missionListBean.getTitle());
            // Shows progress as "(num/totalNum)", e.g. 1 of 3 gives "(1/3)".
            holder.taskProgress.setText("(" + missionListBean.getNum() + "/" + missionListBean.getTotalNum() + ")");
            holder.btn_go.setText(missionListBean.getButtonText());
            // A row counts as completed only when it is flagged finished and its count has reached
            // the total, so num 1 with total 3 keeps the button active even if flagged. Both
            // branches set every style because holders are recycled and would otherwise keep
            // another row's state.
            if (missionListBean.isIsFinished() && missionListBean.getNum() >= missionListBean.getTotalNum()) {  //完成状态
                holder.btn_go.setText(missionListBean.getFinishedButtonText());
                holder.btn_go.setBackgroundResource(R.drawable.shape_focus_all_gray);
                holder.btn_go.setTextColor(getResources().getColor(R.color.a8a8a8));
                holder.btn_go.setEnabled(false);
            } else {
                holder.btn_go.setBackgroundResource(R.drawable.shape_focus_all);
                holder.btn_go.setTextColor(getResources().getColor(R.color.white));
                holder.btn_go.setEnabled(true);
            }

            // Positions are captured at bind time. A "doPost" schema posts through the presenter
            // using its data; any other type opens a scheme link through JumpUtils.
            holder.btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchamaBean schama = missionListBean.getSchama();
                    if (schama.getType().equals("doPost")) {
                        mPresenter.doPost(groupPosition, childPosition, schama.getData());
                    } else {
                        JumpUtils.jump(DayTaskActivity.this, schama);
                    }
                }
            });

            // Only the last child of the last group shows the rules link: with two groups and
            // three missions in the second, that is groupPosition 1, childPosition 2. The else
            // branch hides it again on recycled holders.
            if (groupPosition >= getGroupCount() - 1 && childPosition >= (mPresenter.list.get(groupPosition).getMissionList().size() - 1)) {
                holder.mLinDayTaskRules.setVisibility(View.VISIBLE);
                holder.mBtTaskRules.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        HashMap<String, String> map = new HashMap<>();
                        // Builds the rules page address with no extra parameters and opens it in
                        // the common web screen through the web_url extra.
                        String codeUrl = AppHelper.buildUrl(getApplicationContext(), "static/#/growRules", map, true);
                        bundle.putString("web_url", codeUrl);
                        goActivity(CommonWebActivity.class, bundle, false);
                    }
                });

            } else {
                holder.mLinDayTaskRules.setVisibility(View.GONE);
            }
        }

        @Override
        protected int getChildCount(TaskItemGroupBean taskItemGroupBean) {
            // A group's child count is the size of its mission list.
            return taskItemGroupBean.getMissionList().size();
        }

    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TaskItemViewHolder extends RecyclerView.ViewHolder {
        ImageView taskIcon;
        TextView taskContent;
        TextView taskProgress;
        Button btn_go;
        LinearLayout mLinDayTaskRules;//规则
        private final Button mBtTaskRules;



        /**
         * Looks up the row's views once at creation so that binding only sets values.
         */
        public TaskItemViewHolder(View itemView) {
            super(itemView);
            taskIcon = itemView.findViewById(R.id.iv_task_icon);
            taskContent = itemView.findViewById(R.id.tv_task_content);
            taskProgress = itemView.findViewById(R.id.tv_task_progress);
            btn_go = itemView.findViewById(R.id.btn_go);

            mLinDayTaskRules = itemView.findViewById(R.id.lin_day_task_rules);
            mBtTaskRules = itemView.findViewById(R.id.bt_task_rules);
        }

    }

    @Override
    public void refresh() {
        // Reloads without the refresh flag, the same way as onResume.
        mPresenter.loadTaskList(false);
    }

}
