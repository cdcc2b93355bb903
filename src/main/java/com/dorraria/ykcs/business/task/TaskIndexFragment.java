/*
 * Shows the task-type index as a list of cards: novice, daily, main-line and event, with the
 * novice card present only when the creation version level is not 1. TaskIndexPresenter builds the
 * list locally and calls showTaskTypeList, which creates the adapter and click handling. A Boolean
 * event on the RxBus triggers refreshTaskList, which adds or removes the novice card at index 0 by
 * checking the list size. Taps require login and open a screen only for novice and daily types.
 */
package com.dorraria.ykcs.business.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEventDecoConsumer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.task.bean.TaskTypeBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TaskIndexFragment extends BaseListFragment<TaskIndexFragment, TaskIndexPresenter, TaskTypeBean> {

    private RecyclerView recycler_view;
    private TaskTypeAdapter taskTypeAdapter;
    /**
     * Held so the bus subscription can be disposed when the lazy view is destroyed.
     */
    private Disposable subscribe;

    @Override
    protected void createPresenter() {
        mPresenter = new TaskIndexPresenter();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_task_index);
        setStatusBarRect();

        // A SmartRefreshLayout is built here in code rather than found in the inflated layout.
        refresh_layout = new SmartRefreshLayout(getActivity());

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is built synchronously, so showTaskTypeList runs and the adapter exists before
        // any bus event can arrive.
        mPresenter.getTaskTypeList();
        // Any Boolean posted on the bus triggers the refresh; the event's value is not used.
        subscribe = RxBus.getDefault().getDecoFlowable(Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxEventDecoConsumer<Boolean>(4) {
            @Override
            public void onReceiveEvent(Boolean event) {
                super.onReceiveEvent(event);
                refreshTaskList();
            }
        });

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Disposal stops the bus from calling refreshTaskList once the views are gone.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * The adapter is bound to the presenter's list; both click listeners are set again on every
     * call, replacing the previous ones.
     */
    public void showTaskTypeList() {
        if (taskTypeAdapter == null) {
            taskTypeAdapter = new TaskTypeAdapter(R.layout.item_task_type_index, mPresenter.list);
            recycler_view.setAdapter(taskTypeAdapter);
            // Runs only on the first display, when the adapter is attached.
            removePreviewLayout();
        } else {
            taskTypeAdapter.notifyDataSetChanged();
        }
        taskTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickaToTaskList(position);
            }
        });
        taskTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the look-task button inside a card is handled; it acts the same as tapping
                // the whole card.
                if (view.getId() == R.id.btn_look_task) {
                    clickaToTaskList(position);
                }
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshTaskList() {
        //判断新手任务是否添加
        if (mPresenter.list.size() == 3) {
            // Three items means the novice card is absent; it is added when the version level is
            // no longer 1. For example, a list [2,3,4] becomes [1,2,3,4].
            if (AppHelper.getCreateVersionLevel() != 1) {
                TaskTypeBean taskTypeBean = new TaskTypeBean();
                taskTypeBean.setTaskType(1);
                taskTypeBean.setTaskTypeName("新手");
                taskTypeBean.setTaskTypeDes("只需补全各种信息，成长值轻松到手！");
                taskTypeBean.setTaskTypeTitle("新手任务简单easy");
                // Inserted at index 0 to match the order getTaskTypeList uses, and notified as a
                // single insert.
                mPresenter.list.add(0, taskTypeBean);
                taskTypeAdapter.notifyItemInserted(0);
            }
        } else if (mPresenter.list.size() == 4) {
            //判断新手任务是否删除
            if (AppHelper.getCreateVersionLevel() == 1) {
                // Four items means the novice card is present at index 0, so removing index 0
                // turns [1,2,3,4] back into [2,3,4] when the level becomes 1.
                mPresenter.list.remove(0);
                taskTypeAdapter.notifyItemRemoved(0);
            }
        }
    }

    private void clickaToTaskList(int position) {
        // Login is checked before the type, so a logged-out user is sent to login from every card,
        // including types 3 and 4.
        if (!AppHelper.isLoggedIn()) {
            goActivity(LoginActivity.class, false);
            return;
        }
        int taskType = mPresenter.list.get(position).getTaskType();
        // Only types 1 and 2 open a screen; types 3 and 4 fall through the switch with no action.
        switch (taskType) {
            case 1:
                goActivity(NoviceTaskActivity.class, false);
                break;
            case 2:
                goActivity(DayTaskActivity.class, false);
                break;
        }
    }

    /**
     * Binds each TaskTypeBean to the item_task_type_index card, with type-specific images and
     * colors.
     */
    public class TaskTypeAdapter extends BaseQuickAdapter<TaskTypeBean, BaseViewHolder> {

        public TaskTypeAdapter(int layoutResId, @Nullable List<TaskTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskTypeBean item) {
            helper.setText(R.id.tv_task_type_title, item.getTaskTypeTitle());
            helper.setText(R.id.tv_task_type_des, item.getTaskTypeDes());
            helper.setText(R.id.tv_task_type, item.getTaskTypeName());

            // Registers the button so its taps reach the fragment's child-click listener instead
            // of the row click.
            helper.addOnClickListener(R.id.btn_look_task);
            // Any type other than 1 to 4 sets none of these views, so a recycled card keeps what
            // its previous item set.
            switch (item.getTaskType()) {
                case 1:
                    helper.setImageResource(R.id.iv_task_bg, R.drawable.task_type_new_bg);
                    helper.setImageResource(R.id.iv_task_icon, R.drawable.task_type_new_icon);
                    helper.setBackgroundRes(R.id.btn_look_task, R.drawable.shape_focus_all);
                    helper.setTextColor(R.id.tv_task_type, getResources().getColor(R.color.default_color));
                    helper.setTextColor(R.id.tv_task_task, getResources().getColor(R.color.default_color));
                    helper.setText(R.id.btn_look_task, "查看任务");
                    helper.setBackgroundRes(R.id.task_bg_re, R.drawable.novice_task);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_task_bg, R.drawable.task_type_day_bg);
                    helper.setImageResource(R.id.iv_task_icon, R.drawable.task_type_day_icon);
                    helper.setBackgroundRes(R.id.btn_look_task, R.drawable.shape_focus_all);
                    helper.setText(R.id.btn_look_task, "查看任务");
                    helper.setTextColor(R.id.tv_task_type, getResources().getColor(R.color.default_color));
                    helper.setTextColor(R.id.tv_task_task, getResources().getColor(R.color.default_color));
                    helper.setBackgroundRes(R.id.task_bg_re, R.drawable.daily_tasks);

                    break;
                // Types 3 and 4 use the shape_task_hope button background and the a8a8a8 text
                // color, unlike the shape_focus_all style of types 1 and 2.
                case 3:
                    helper.setImageResource(R.id.iv_task_bg, R.drawable.task_type_main_bg);
                    helper.setImageResource(R.id.iv_task_icon, R.drawable.task_type_main_icon);
                    helper.setText(R.id.btn_look_task, "敬请期待");
                    helper.setBackgroundRes(R.id.btn_look_task, R.drawable.shape_task_hope);
                    helper.setTextColor(R.id.tv_task_type, getResources().getColor(R.color.a8a8a8));
                    helper.setTextColor(R.id.tv_task_task, getResources().getColor(R.color.a8a8a8));
                    helper.setBackgroundRes(R.id.task_bg_re, R.drawable.main_task);
                    break;
                case 4:
                    helper.setImageResource(R.id.iv_task_bg, R.drawable.task_type_active_bg);
                    helper.setImageResource(R.id.iv_task_icon, R.drawable.task_type_active_icon);
                    helper.setBackgroundRes(R.id.btn_look_task, R.drawable.shape_task_hope);
                    helper.setTextColor(R.id.tv_task_type, getResources().getColor(R.color.a8a8a8));
                    helper.setTextColor(R.id.tv_task_task, getResources().getColor(R.color.a8a8a8));
                    helper.setText(R.id.btn_look_task, "敬请期待");
                    helper.setBackgroundRes(R.id.task_bg_re, R.drawable.activity_task);
                    break;
            }
        }
    }
}
