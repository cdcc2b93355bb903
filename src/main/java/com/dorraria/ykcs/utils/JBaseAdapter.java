package com.dorraria.ykcs.utils;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's list (read at each call, so changes show after notifyDataSetChanged);
 * the rows come from the subclass's getView.
 */
public abstract class JBaseAdapter<T> extends BaseAdapter {

    protected List<T> mData;

    public JBaseAdapter(List<T> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
