/*
 * Binds each wallet entry to one list row. A row shows the type label, the formatted time, the
 * signed amount, and a right-side arrow only for the types the activity can open.
 */
package com.dorraria.ykcs.business.mine.wallet.view;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.utils.DateUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.wallet.bean.MyWalletBean;

import java.util.List;

public class IncomeDeatailAdapter extends BaseQuickAdapter<MyWalletBean, BaseViewHolder> {
    public IncomeDeatailAdapter(int layoutResId, @Nullable List<MyWalletBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyWalletBean item) {
        helper.setText(R.id.income_detail_tv_type, item.getTypeDoc());
        // Time is rendered as year-month-day hour:minute.
        helper.setText(R.id.income_detail_tv_time, DateUtil.formLocalTime("yyyy-MM-dd HH:mm", item.getTime()));
        // A plus is added only for positive amounts, because negatives already carry a minus. So
        // 12.5 shows "+12.5", -3.0 shows "-3.0" and 0.0 shows "0.0".
        helper.setText(R.id.income_detail_tv_income, (item.getPrice() > 0 ? "+" : "") + item.getPrice());
        View jumpIcon = helper.getView(R.id.income_detail_iv_right);
        // These three types match the click branches in IncomeDetailActivity. Keep both lists in
        // step so the arrow appears only on rows that respond to a tap.
        if ("XWB".equalsIgnoreCase(item.getType())) {
            // 充电类型跳转
            jumpIcon.setVisibility(View.VISIBLE);
        } else if ("EXAM".equalsIgnoreCase(item.getType())) {
            jumpIcon.setVisibility(View.VISIBLE);
        } else if ("TINY".equalsIgnoreCase(item.getType())) {
            jumpIcon.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled row may still show the arrow from an earlier
            // item.
            jumpIcon.setVisibility(View.GONE);
        }
    }
}
