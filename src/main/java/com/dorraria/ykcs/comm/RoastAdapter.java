/*
 * Shows one row per RoastBean, with its msg text in the helptask_roast_adapter layout. Rows are
 * reused through a holder kept in each row's tag.
 */
package com.dorraria.ykcs.comm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.bean.RoastBean;

import java.util.ArrayList;

public class RoastAdapter extends BaseAdapter{
    private ArrayList<RoastBean> mList;
    /**
     * Holds the caller's list itself, so later changes to it show in the rows.
     */
    public RoastAdapter(ArrayList<RoastBean> list){
            mList=list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Holder holder = null;
        // Only a new row is inflated and gets a holder as its tag. A recycled row reuses its
        // holder, so findViewById runs once per row.
        if(v==null){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.helptask_roast_adapter, parent, false);
            holder = new Holder();
            holder.mTv_content = (TextView) v.findViewById(R.id.tv_content);
            v.setTag(holder);
        }else{
            holder = (Holder) v.getTag();
        }
        RoastBean bean = mList.get(position);
        holder.mTv_content.setText(bean.msg);
        return v;
    }
    class Holder{
        TextView mTv_content;
    }
}
