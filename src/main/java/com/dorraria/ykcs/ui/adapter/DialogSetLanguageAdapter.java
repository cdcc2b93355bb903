/*
 * Lists languages as checkboxes for multiple choice, with each LanguageBean's selected flag as the
 * source of truth. onBindViewHolder copies that flag into the checkbox and the view_line marker.
 * The checkbox listener writes the user's changes back into the bean. getSelectedLanguage joins
 * the names of all selected beans into one comma-separated string.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.LanguageBean;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

public class DialogSetLanguageAdapter extends BaseRecyclerViewAdapter<LanguageBean> {




    public DialogSetLanguageAdapter(Context context, ArrayList<LanguageBean> list) {
        super(context, list);
        isAnim = false;
        ANIMATED_ITEMS_COUNT = 8;
    }

    /**
     * With beans en, fr and de where en and de are selected, the loop builds "en,de," and the
     * trailing comma is cut to give "en,de"; with nothing selected, or a null or empty list, it
     * returns an empty string.
     */
    public String getSelectedLanguage() {
        String lans = "";
        if(mList!=null&&mList.size()!=0){
            for(LanguageBean lan:mList){
                if(lan.selected){
                    lans+=(lan.language+",");
                }
            }
        }
        // Only the final separator is removed; any commas inside the language names themselves
        // stay.
        if(lans.endsWith(",")){
            lans = lans.substring(0,lans.length()-1);
        }
        return lans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (super.onCreateViewHolder(parent, viewType) != null) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chooose_language, parent, false);
            holder = new ChooseLanViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (isEmpty || isNetError || (hasHeaderView() && getItemViewType(position) == VIEWTYPE_HEADER)) {
            return;
        }
        final ChooseLanViewHolder viewHolder = (ChooseLanViewHolder) holder;
        LanguageBean languageBean = getItem(position);

        // 先移除复用视图上的旧监听，避免 setChecked 改写其他项的选中状态
        viewHolder.cb_lan.setOnCheckedChangeListener(null);
        viewHolder.cb_lan.setChecked(languageBean.selected);
        // view_line marks a checked row and keeps its space in the layout when hidden.
        viewHolder.view_line.setVisibility(languageBean.selected ? View.VISIBLE : View.INVISIBLE);
        viewHolder.cb_lan.setText(languageBean.language);
        // The listener captures this bind's position and holder, and updates the bean and the
        // marker line directly without a notify, so toggling does not rebind the row.
        viewHolder.cb_lan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getItem(position).selected = b;
                viewHolder.view_line.setVisibility(b ? View.VISIBLE : View.INVISIBLE);

            }
        });
    }

    public class ChooseLanViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_lan)
        public CheckBox cb_lan;

        @BindView(R.id.view_line)
        public View view_line;


        public ChooseLanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


}
