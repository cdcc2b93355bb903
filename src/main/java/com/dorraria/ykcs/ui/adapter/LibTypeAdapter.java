package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.TypeLanBean;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * One filter of the source-video library (types or languages) as a grid of names, exactly one of
 * them chosen. The first item is "all": choosing it filters nothing.
 */
public class LibTypeAdapter extends BaseRecyclerViewAdapter<TypeLanBean.Item> {

    public LibTypeAdapter(Context context, ArrayList<TypeLanBean.Item> list) {
        super(context, list);
    }

    /**
     * Chooses the item; false when it was chosen already (nothing to reload).
     */
    public boolean ItemClick(int position) {
        if (mList == null || position < 0 || position >= mList.size() || mList.get(position).selected) {
            return false;
        }
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).selected = i == position;
        }
        notifyDataSetChanged();
        return true;
    }

    /**
     * The chosen name, or "" while "all" (the first item) is chosen.
     */
    public String getSelectedValue() {
        if (mList != null) {
            for (int i = 1; i < mList.size(); i++) {
                if (mList.get(i).selected) {
                    return mList.get(i).name;
                }
            }
        }
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lib_type, parent, false);
            holder = new TypeViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (isEmpty || isNetError) return;
        TypeLanBean.Item item = getItem(position);
        TextView tv_name = ((TypeViewHolder) holder).tv_name;
        tv_name.setText(item.name);
        tv_name.setTextColor(ContextCompat.getColor(mcontext, item.selected ? R.color.main_color : R.color.grey_3));
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        TypeViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
