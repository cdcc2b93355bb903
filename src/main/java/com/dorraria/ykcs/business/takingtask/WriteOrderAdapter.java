/*
 * Binds one translation order row: its name, a ¥-prefixed price, the word count, the source-target
 * language pair and the formatted return time. It then lays out the two buttons according to
 * orderType. Both buttons are registered as child clicks, which reach the OnItemChildClickListener
 * that WaitReceiveTaskFragment sets.
 */
package com.dorraria.ykcs.business.takingtask;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.utils.DateUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.bean.OrderTaskBean;

import java.util.List;

public class WriteOrderAdapter extends BaseQuickAdapter<OrderTaskBean, BaseViewHolder> {

    private int orderType;

    public WriteOrderAdapter(int layoutResId, @Nullable List<OrderTaskBean> data, int orderType) {
        super(layoutResId, data);
        this.orderType = orderType;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderTaskBean item) {
        helper.setText(R.id.tv_order_task_name, item.getOrderName());
        helper.setText(R.id.tv_order_price, "¥" + item.getOrderPrice());
        helper.setText(R.id.tv_order_words, item.getWordCount());
        helper.setText(R.id.tv_language_trans_type, item.getSrcLanName() + "-" + item.getTarLanName());
        helper.setText(R.id.tv_order_end_time, "返稿时间：" + DateUtil.formLocalTimeToM(item.getEndTime()));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) helper.getView(R.id.btn_order_detail).getLayoutParams();
        // orderType 1 shows the take button and places the detail button 6dp from it. Any other
        // value hides the take button with GONE and gives the detail button a 15dp right margin.
        // Both branches set the margin, so a recycled row never keeps the other mode's value.
        if (orderType == 1) {
            helper.setVisible(R.id.btn_order_take, true);
            layoutParams.rightMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(6f);
            helper.getView(R.id.btn_order_detail).setLayoutParams(layoutParams);
        } else {
            helper.setGone(R.id.btn_order_take, false);
            layoutParams.rightMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15f);
            helper.getView(R.id.btn_order_detail).setLayoutParams(layoutParams);
        }
        helper.addOnClickListener(R.id.btn_order_take);
        helper.addOnClickListener(R.id.btn_order_detail);
    }
}
