/*
 * Shows the novice task list as titled groups of missions, each with an icon, a description and an
 * action button. The activity asks NoviceTaskPresenter to load the list on every resume and on
 * pull-to-refresh. The presenter fills its shared `list` and calls back `showTaskList`. The
 * adapter reads that same list object when binding rows. A mission button either opens the
 * mission's target through JumpUtils, or first asks the user to complete their resume when the
 * target is an online test and a resume is still unfinished.
 */
package com.dorraria.ykcs.business.task;

import android.app.Dialog;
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
import android.widget.TextView;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.task.bean.SchamaBean;
import com.dorraria.ykcs.business.task.bean.TaskItemGroupBean;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.widget.groupadapter.GroupItemDecoration;
import com.dorraria.ykcs.common.widget.groupadapter.GroupRecyclerAdapter;

import java.util.List;

public class NoviceTaskActivity extends RootActivity<NoviceTaskActivity,NoviceTaskPresenter> {

    /**
     * Set up once in onCreate with a single-column LinearLayoutManager; its adapter is attached
     * later, on the first successful load.
     */
    private RecyclerView recycler_view;
    /**
     * Null until the first showTaskList; it is created once and then only notified, so it keeps
     * pointing at the presenter's list instance.
     */
    private TaskListAdapter taskListAdapter;
    /**
     * Public so the presenter can end the pull-to-refresh animation directly on error.
     */
    public SmartRefreshLayout refresh_layout;
    /**
     * Holds the dialog while it is open; both dialog buttons clear it.
     */
    private CommonPeDialog mCommonPeDialog;
    @Override
    protected void createPresenter() {
        mPresenter = new NoviceTaskPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        refresh_layout = findViewById(R.id.refresh_layout);
        // Only refresh is used; the list has no paging.
        refresh_layout.setEnableLoadMore(false);
        // Pull-to-refresh passes true, which loadTaskList hands negated to loadViewSchTrans, so a
        // pull and a resume request differ in that transformer's flag.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadTaskList(true);
            }
        });
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        titleViews.center_container_title_text.setText("新手任务");
        titleViews.title_divider.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so mission states changed in a screen
        // opened from here are shown on return.
        mPresenter.loadTaskList(false);
    }

    /**
     * Called by the presenter after each successful load; by then the presenter's list is non-null
     * and already holds the new data.
     */
    public void showTaskList() {
        refresh_layout.finishRefresh(true);
        // The empty view is hidden first and shown again below only when the new list is empty.
        hideEmptyView();
        if (taskListAdapter == null) {
            // The adapter keeps a reference to the presenter's list, which the presenter clears
            // and refills in place, so later loads only need notifyDataSetChanged.
            taskListAdapter = new TaskListAdapter(mPresenter.list);
            recycler_view.setAdapter(taskListAdapter);
            // Added only when the adapter is first created; adding the decoration on every load
            // would stack the dividers.
            GroupItemDecoration decoration = new GroupItemDecoration(taskListAdapter);
            decoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_16_dp, null));
            decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
            decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
            recycler_view.addItemDecoration(decoration);
        } else {
            taskListAdapter.notifyDataSetChanged();
        }
        // An empty result, including a response with no list, still installs the adapter and then
        // shows the no-data view over it.
        if (mPresenter.list.size() == 0) {
            showNoDataView("暂无数据", R.drawable.empty_no_article);
        }
    }

    public void showCompleteResumeDialog() {
        mCommonPeDialog = new CommonPeDialog.Builder(this)
                .setTopIcon(R.drawable.icon_dialog_transpage_exit)
                .setTitle(R.string.task_please_edit_info)
                .setContent(getString(R.string.find_fg_compelte_resume) + AppHelper.getUnfinishedResumeNames(getApplicationContext()))
                .setLeft(R.string.cancel)
                .setRight(R.string.task_edit_info)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                        mCommonPeDialog = null;
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        // Opens the info editor; goActivity is passed false here, as at every call
                        // in these files.
                        goActivity(EditInfoActivity.class, false);
                        mCommonPeDialog = null;
                    }
                })
                .build();
        mCommonPeDialog.show();
    }

    @Override
    public void refresh() {
        mPresenter.loadTaskList(false);
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public GroupViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_base_info);
        }
    }

    public static class TaskItemViewHolder extends RecyclerView.ViewHolder {

        ImageView taskIcon;
        TextView taskTitle;
        TextView taskDes;
        Button btn_go;

        public TaskItemViewHolder(View view) {
            super(view);
            taskIcon = view.findViewById(R.id.iv_task_icon);
            taskTitle = view.findViewById(R.id.tv_task_title);
            taskDes = view.findViewById(R.id.tv_task_des);
            btn_go = view.findViewById(R.id.btn_go);
        }
    }

    /**
     * Maps each TaskItemGroupBean to one title row followed by one row per mission in its mission
     * list.
     */
    public class TaskListAdapter extends GroupRecyclerAdapter<TaskItemGroupBean, GroupViewHolder, TaskItemViewHolder> {
        public TaskListAdapter(List<TaskItemGroupBean> list) {
            super(list);
        }

        @Override
        protected int getChildCount(TaskItemGroupBean rowBean) {
            // Assumes each group has a non-null mission list; a group with an empty list shows
            // only its title row.
            return rowBean.getMissionList().size();
        }

        @Override
        protected GroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
            // Inflated without a parent, so the XML root layout params are dropped; full-width
            // params are set explicitly to keep the row stretched.
            View view = View.inflate(NoviceTaskActivity.this, R.layout.item_novice_task_title, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new GroupViewHolder(view);
        }

        @Override
        protected TaskItemViewHolder onCreateChildViewHolder(ViewGroup parent) {
            View view = View.inflate(NoviceTaskActivity.this, R.layout.item_task, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new TaskItemViewHolder(view);
        }

        @Override
        protected void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition) {
            // Reads from the presenter's list, the same object the adapter was built with.
            TaskItemGroupBean titleBean = mPresenter.list.get(groupPosition);
            holder.titleView.setText(titleBean.getTitle());
        }

        @Override
        protected void onBindChildViewHolder(TaskItemViewHolder holder, int groupPosition, int childPosition) {
            TaskItemGroupBean.MissionListBean missionListBean = mPresenter.list.get(groupPosition).getMissionList().get(childPosition);
            GlideImageLoader.with(NoviceTaskActivity.this, missionListBean.getIcon(), R.drawable.default_place_holder, R.drawable.default_place_holder, holder.taskIcon);
            holder.taskTitle.setText(missionListBean.getTitle());
            holder.taskDes.setText(missionListBean.getContent());
            holder.btn_go.setText(missionListBean.getButtonText());
            // Both branches set text, background, color and enabled state, because a recycled
            // holder may still carry the other state.
            if (missionListBean.isIsFinished()) {
                holder.btn_go.setText(missionListBean.getFinishedButtonText());
                holder.btn_go.setBackgroundResource(R.drawable.shape_focus_all_gray);
                holder.btn_go.setTextColor(getResources().getColor(R.color.a8a8a8));
                // A disabled button does not deliver clicks, so the listener below only acts on
                // unfinished missions.
                holder.btn_go.setEnabled(false);
            } else {
                holder.btn_go.setBackgroundResource(R.drawable.shape_focus_all);
                holder.btn_go.setTextColor(getResources().getColor(R.color.white));
                holder.btn_go.setEnabled(true);
            }
            holder.btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchamaBean schama = missionListBean.getSchama();
                    // Only an "onlineTestIndex" target is gated on the resume: when any resume
                    // part is unfinished, the dialog replaces the jump; every other type jumps at
                    // once.
                    if ("onlineTestIndex".equals(schama.getType()) && !AppHelper.hasNoUnfinishedResume(NoviceTaskActivity.this)) {
                        showCompleteResumeDialog();
                    } else {
                        JumpUtils.jump(NoviceTaskActivity.this, schama);
                    }
                }
            });
        }
    }
}
