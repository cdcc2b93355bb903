/*
 * Binds order rows of four kinds in one list. Each MyOrderBean's item type (1 to 4) selects a
 * layout and a branch in convert. The status string given at construction applies to the whole
 * list. When it is "3", types 2, 3 and 4 show a result image in place of the status text.
 * Otherwise they show the bean's status text, and type 3 may show an action button.
 */
package com.dorraria.ykcs.business.mine.myorder.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean;

import java.util.List;

public class MyOrderAdapter extends BaseMultiItemQuickAdapter<MyOrderBean, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime; only its equality with "3", ignoring case, is checked.
     */
    private String mStatus;
    public MyOrderAdapter(List<MyOrderBean> data, String status) {
        super(data);
        mStatus = status;
        // 数据全是多布局item，必须要实现此方法，来跟布局进行一一关联
        addItemType(1, R.layout.item_my_order_xwb);
        // Each bean's getItemType must return one of these four keys for the base adapter to find
        // its layout.
        addItemType(2, R.layout.item_my_order_exam);
        addItemType(3, R.layout.item_my_order_tbtask);
        addItemType(4, R.layout.item_my_order_tiny);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyOrderBean item) {
        // There is no default branch, so a bean with any other type is bound with nothing.
        switch (item.getItemType()) {
            case 1:
                holder.setText(R.id.my_order_tv_order_type, item.getClassifyName());
                // Languages join source and target names with a hyphen: source "A" and target "B"
                // show "A-B".
                holder.setText(R.id.my_order_tv_order_lans, item.getSrcName() + "-" + item.getTarName());
                holder.setText(R.id.my_order_tv_order_time, item.getStartTime());
                break;
            case 3:
                holder.setText(R.id.my_order_tv_order_type, item.getClassifyName());
                TextView my_order_tv_order_status = holder.getView(R.id.my_order_tv_order_status);
                ImageView my_order_iv_order_status = holder.getView(R.id.my_order_iv_order_status);
                Button my_order_bt = holder.getView(R.id.my_order_bt);
                // Each branch sets the visibility of every status view, because recycled holders
                // would otherwise keep the previous row's state.
                if ("3".equalsIgnoreCase(mStatus)) {
                    my_order_iv_order_status.setVisibility(View.VISIBLE);
                    my_order_tv_order_status.setVisibility(View.GONE);
                    my_order_bt.setVisibility(View.GONE);
                    // Any value other than 4 or 5, for example 3, falls to the completed image.
                    if (item.getTbTaskStatus()==4) {//失败
                        my_order_iv_order_status.setImageResource(R.drawable.my_order_order_failure);
                    } else if (item.getTbTaskStatus()==5) {//取消
                        my_order_iv_order_status.setImageResource(R.drawable.my_order_order_cancle);
                    }else {
                        my_order_iv_order_status.setImageResource(R.drawable.my_order_completed);
                    }

                } else {
                    my_order_iv_order_status.setVisibility(View.GONE);
                    my_order_tv_order_status.setVisibility(View.VISIBLE);
                    // The button shows only for tbTaskStatus 1. Registering it through
                    // addOnClickListener routes its taps to the base adapter's child-click
                    // listener.
                    if (item.getTbTaskStatus()==1) {
                        my_order_bt.setVisibility(View.VISIBLE);
                        holder.addOnClickListener(R.id.my_order_bt);
                    }else {
                        my_order_bt.setVisibility(View.GONE);
                    }
                    my_order_tv_order_status.setText(item.getTbTaskStatusStr());
                }
                holder.setText(R.id.my_order_tv_order_lans, item.getSrcName() + "-" + item.getTarName());
                holder.setText(R.id.my_order_tv_order_time, item.getStartTime());
                holder.setText(R.id.my_order_tv_tags, item.getTag());

                break;
            case 2:
                // An isExam of 1 picks the first label; any other value, including 0, picks the
                // scored variant.
                holder.setText(R.id.my_order_tv_order_type, item.getIsExam() == 1 ? "线上测评" : "线上测评（打分）");
                TextView my_order_tv_order_statusEXAM = holder.getView(R.id.my_order_tv_order_status);
                ImageView my_order_iv_order_statusID = holder.getView(R.id.my_order_iv_order_status);
                if ("3".equalsIgnoreCase(mStatus)) {
                    my_order_iv_order_statusID.setVisibility(View.VISIBLE);
                    my_order_tv_order_statusEXAM.setVisibility(View.GONE);
                    // Exam rows have no cancel image: only examStatus 4 counts as failure, and
                    // everything else shows completed.
                    if (item.getExamStatus()==4){
                        my_order_iv_order_statusID.setImageResource(R.drawable.my_order_order_failure);
                    }else{
                        my_order_iv_order_statusID.setImageResource(R.drawable.my_order_completed);
                    }

                } else {
                    my_order_iv_order_statusID.setVisibility(View.GONE);
                    my_order_tv_order_statusEXAM.setVisibility(View.VISIBLE);
                    my_order_tv_order_statusEXAM.setText(item.getExamStatusStr());
                }
                holder.setText(R.id.my_order_tv_order_lans, item.getSrcName() + "-" + item.getTarName());
                // The format string receives the classify name first and the user name second, in
                // that order.
                holder.setText(R.id.my_order_tv_teacher_name, String.format(mContext.getString(R.string.exam_test_techer_name), item.getClassifyName(), item.getUserName()));
                // For isExam 1 the row shows the start time, otherwise the end time.
                holder.setText(R.id.my_order_tv_order_time, item.getIsExam()==1?item.getStartTime():item.getEndTime());
                break;
            case 4:
                holder.setText(R.id.my_order_tv_order_type, item.getClassifyName());
                TextView my_order_tv_order_status1 = holder.getView(R.id.my_order_tv_order_status);
                ImageView my_order_iv_order_status1 = holder.getView(R.id.my_order_iv_order_status);
                if ("3".equalsIgnoreCase(mStatus)) {
                    my_order_iv_order_status1.setVisibility(View.VISIBLE);
                    my_order_tv_order_status1.setVisibility(View.GONE);

                    // As with exam rows, only tinyStatus 4 gives the failure image.
                    if (item.getTinyStatus()==4){
                        my_order_iv_order_status1.setImageResource(R.drawable.my_order_order_failure);
                    }else{
                        my_order_iv_order_status1.setImageResource(R.drawable.my_order_completed);
                    }
                } else {
                    my_order_iv_order_status1.setVisibility(View.GONE);
                    my_order_tv_order_status1.setVisibility(View.VISIBLE);
                    my_order_tv_order_status1.setText(item.getTinyStatusStr());
                }
                holder.setText(R.id.my_order_tv_order_lans, item.getSrcName() + "-" + item.getTarName());
                // mContext comes from the base adapter. Here the end time is inserted into the
                // duration template rather than shown raw.
                holder.setText(R.id.my_order_tv_order_time, String.format(mContext.getString(R.string.order_manager_light_task_duration), item.getEndTime()));
                // The word count is formatted through the common_word string resource.
                holder.setText(R.id.my_order_tv_translate_words, String.format(mContext.getString(R.string.common_word), item.getWordNumber()));
                break;
        }
    }

}
