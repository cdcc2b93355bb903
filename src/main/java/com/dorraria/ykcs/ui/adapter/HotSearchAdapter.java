package com.dorraria.ykcs.ui.adapter;

import android.content.Context;

import com.dorraria.ykcs.model.SearchHistoryBean;

import java.util.ArrayList;

/**
 * The server's most searched words, each with its rank (the list order when the server gives
 * none).
 */
public class HotSearchAdapter extends SearchHistoryAdapter {

    public HotSearchAdapter(Context context, ArrayList<SearchHistoryBean> list) {
        super(context, list);
    }

    @Override
    protected String label(SearchHistoryBean bean, int position) {
        return (bean.rank > 0 ? bean.rank : position + 1) + "  " + bean.keyword;
    }
}
