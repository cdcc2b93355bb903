package com.dorraria.ykcs.common.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list or grid adapter over a list of items (none while the list is null), an item's id its position;
 * the subclass draws each item's view.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected final Context mContext;

    protected final List<T> mDataList;

    protected ItemListAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
