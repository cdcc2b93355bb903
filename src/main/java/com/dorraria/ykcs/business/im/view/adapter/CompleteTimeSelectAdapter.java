package com.dorraria.ykcs.business.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.AliCompleteTimeBean;

import java.util.ArrayList;

/**
 * The completion times a light order can be promised in; the checked one is marked.
 */
public class CompleteTimeSelectAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<AliCompleteTimeBean> mDataList;

    public CompleteTimeSelectAdapter(Context context, ArrayList<AliCompleteTimeBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.im_item_complete_time, viewGroup, false);
        }
        AliCompleteTimeBean bean = mDataList.get(i);
        TextView content = view.findViewById(R.id.im_complete_time_tv_content);
        content.setText(bean.getContent());
        content.setSelected(bean.isCheck());
        return view;
    }
}
