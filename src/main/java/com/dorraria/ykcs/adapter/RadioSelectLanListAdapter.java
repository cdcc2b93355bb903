/*
 * Single-select language list adapter that keeps no selection state. Each row's button only
 * reports clicks, with the row position, to an optional OnSelectLanListener. It inflates the same
 * row layout and view id as the multi-select adapter, and anything bound besides the click handler
 * comes from the base class onBindViewHolder.
 */
package com.dorraria.ykcs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.LanBean;

import java.util.ArrayList;

/**
 * 选择语种对话框里RecyclerView的单选适配器
 */
public class RadioSelectLanListAdapter extends BaseRecyclerviewAdapter<LanBean> {
    public RadioSelectLanListAdapter(ArrayList<LanBean> List) {
        super(List,null);

    }

    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnSelectLanListener mOnSelectLanListener;

    public void setOnSelectLanListener(OnSelectLanListener nOnSelectLanListener) {
        this.mOnSelectLanListener = nOnSelectLanListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        SelectLanListHolder Selectlanholder = (SelectLanListHolder) holder;
        // A new listener is set on every bind and replaces the one from the view's earlier row.
        // The position it reports is the one captured at bind time.
        Selectlanholder.mBtn_Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为选中语种按钮设置点击事件响应
                if (mOnSelectLanListener != null) {
                    mOnSelectLanListener.onItemSelectLanClick(v, position);
                }
            }

        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectlandialog_adapter, parent, false);
        SelectLanListHolder viewHolder = new SelectLanListHolder(view);
        return viewHolder;
    }

    /**
     * Receives the clicked view and the adapter position of its row.
     */
    public interface OnSelectLanListener {
        void onItemSelectLanClick(View view, int index);
    }

    public class SelectLanListHolder extends RecyclerView.ViewHolder {
        public Button mBtn_Select;

        public SelectLanListHolder(View itemView) {
            super(itemView);

            // The multi-select adapter casts this same view to CheckBox; a CheckBox is a Button
            // subclass, so this cast holds as well.
            mBtn_Select = (Button) itemView.findViewById(R.id.cb_selectlandialogadapter_select);
        }
    }
}
