/*
 * Shows search words as a grid of single text rows. Each row's text comes from label(), which
 * subclasses override; HotSearchAdapter uses it to add a rank. Empty and error states stop binding
 * before any cast.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.SearchHistoryBean;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * Search words in a grid, each a tap away from its results: the words searched on this device.
 */
public class SearchHistoryAdapter extends BaseRecyclerViewAdapter<SearchHistoryBean> {

    public SearchHistoryAdapter(Context context, ArrayList<SearchHistoryBean> list) {
        super(context, list);
        // Passes 0 as both the empty and the error layout id to the base adapter.
        setEmptyAndErrorLayoutId(0, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_keyword, parent, false);
            holder = new KeywordViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (isEmpty || isNetError) return;
        KeywordViewHolder viewHolder = (KeywordViewHolder) holder;
        // Text comes from label() so a subclass can change it without touching binding.
        viewHolder.tv_keyword.setText(label(getItem(position), position));
    }

    /**
     * Override point; the default shows the keyword alone, and position is unused here.
     */
    protected String label(SearchHistoryBean bean, int position) {
        return bean.keyword;
    }

    class KeywordViewHolder extends RecyclerView.ViewHolder {
        TextView tv_keyword;

        KeywordViewHolder(View itemView) {
            super(itemView);
            tv_keyword = (TextView) itemView.findViewById(R.id.tv_keyword);
        }
    }
}
