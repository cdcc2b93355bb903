/*
 * A BaseAdapter over a plain string array, with one inflated row per reply. A null array gives an
 * empty list.
 */
package com.dorraria.ykcs.business.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.ykcs.R;

/**
 * The quick replies (the service config's greetings), one row each, in the array's order.
 */
public class ImQuickReplyAdapter extends BaseAdapter {

    private Context mContext;

    private String[] mDataList;

    public ImQuickReplyAdapter(Context context, String[] dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list shows nothing and no row is built.
        return mDataList == null ? 0 : mDataList.length;
    }

    @Override
    public Object getItem(int i) {
        // Indexes the array directly. Only positions below getCount are valid.
        return mDataList[i];
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids are not stable if the array is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.im_item_quick_reply, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.im_quick_reply_tv_content)).setText(mDataList[i]);
        return view;
    }
}
