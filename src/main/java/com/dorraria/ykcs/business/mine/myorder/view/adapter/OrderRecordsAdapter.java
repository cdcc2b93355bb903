/*
 * Adapter that fills each cell with one bean's value and type name. It reuses the convertView the
 * list hands back and inflates a new cell only when none is offered.
 */
package com.dorraria.ykcs.business.mine.myorder.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.bean.OrderRecordsBean;
import com.dorraria.ykcs.common.widget.ItemListAdapter;

import java.util.List;

/**
 * 接单记录的统计格子：每格一个订单类型及其数值（次数或分钟）
 */
public class OrderRecordsAdapter extends ItemListAdapter<OrderRecordsBean> {
    public OrderRecordsAdapter(Context context, List<OrderRecordsBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list attaches the returned view itself; parent is
            // passed only so the layout params resolve.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_item_order_records, parent, false);
        }
        // Each call looks up both TextViews again with findViewById, since no holder is kept on
        // the cell.
        OrderRecordsBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.order_records_tv_data)).setText(bean.getOrderData());
        ((TextView) convertView.findViewById(R.id.order_records_tv_type)).setText(bean.getOrderTypeName());
        return convertView;
    }
}
