/*
 * Fills the task centre list. Each row shows a task picture, the task name joined with its type
 * name, and the instruction. Every data row gets a click listener. Only web-type tasks that carry
 * a URL react, opening WebActivity with the task name as title. Empty and error rows come from the
 * base adapter and are skipped.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.TaskSourceBean;
import com.dorraria.ykcs.ui.activity.WebActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * The task centre: each task's picture, name and instruction; a task shown as a web page opens
 * its page when tapped.
 */
public class TaskCenterAdapter extends BaseRecyclerViewAdapter<TaskSourceBean> {

    public TaskCenterAdapter(Context context, ArrayList<TaskSourceBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_task_center, parent, false);
            holder = new TaskViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Empty and error rows are the base adapter's and cannot be cast to TaskViewHolder.
        if (isEmpty || isNetError) return;
        TaskViewHolder viewHolder = (TaskViewHolder) holder;
        final TaskSourceBean bean = getItem(position);
        if (!TextUtils.isEmpty(bean.picPath)) {
            viewHolder.sdv_pic.setImageURI(bean.picPath);
        } else {
            // Cleared explicitly so a recycled row does not keep the previous task's picture.
            viewHolder.sdv_pic.setImageURI((String) null);
        }
        // The type name joins with " · " when present: task "Dub" of type "Daily" shows "Dub ·
        // Daily".
        viewHolder.tv_name.setText(TextUtils.isEmpty(bean.taskTypeName) ? bean.taskName
                : bean.taskName + " · " + bean.taskTypeName);
        viewHolder.tv_instruction.setText(bean.instruction);
        // Replaced on every bind so the click uses this row's bean.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on non-web tasks, or on web tasks with an empty URL, do nothing.
                if (bean.viewType == TaskSourceBean.VIEW_TYPE_WEB && !TextUtils.isEmpty(bean.taskUrl)) {
                    WebActivity.launch(mcontext, bean.taskUrl, bean.taskName);
                }
            }
        });
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_pic;
        TextView tv_name, tv_instruction;

        TaskViewHolder(View itemView) {
            super(itemView);
            sdv_pic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_instruction = (TextView) itemView.findViewById(R.id.tv_instruction);
        }
    }
}
