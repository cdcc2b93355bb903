/*
 * Shows the completion-time choices one row each and marks the picked one. The mark comes from
 * each bean's check flag, so the caller changes those flags and refreshes the list to move the
 * selection.
 */
package com.dorraria.ykcs.business.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.AliCompleteTimeBean;
import com.dorraria.ykcs.common.widget.ItemListAdapter;

import java.util.ArrayList;

/**
 * The completion times a light order can be promised in; the checked one is marked.
 */
public class CompleteTimeSelectAdapter extends ItemListAdapter<AliCompleteTimeBean> {

    public CompleteTimeSelectAdapter(Context context, ArrayList<AliCompleteTimeBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.im_item_complete_time, viewGroup, false);
        }
        AliCompleteTimeBean bean = mDataList.get(i);
        // The label is looked up on every bind, since no holder is cached.
        TextView content = view.findViewById(R.id.im_complete_time_tv_content);
        content.setText(bean.getContent());
        // The selected state is set on every bind, true or false. A recycled row would otherwise
        // keep the mark of the row it showed before.
        content.setSelected(bean.isCheck());
        return view;
    }
}
