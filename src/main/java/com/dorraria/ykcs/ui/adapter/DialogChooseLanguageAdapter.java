/*
 * Lists languages as icons for single choice and marks the chosen row with a visible fl_selected
 * overlay. selectItem toggles the single stored selectedPosition and redraws the rows.
 * onBindViewHolder reads that position to show or hide each row's overlay. getSelectedLanguage
 * maps the position back to that list entry's language name.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.LanguageBean;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

public class DialogChooseLanguageAdapter extends BaseRecyclerViewAdapter<LanguageBean> {

    /**
     * -1 means nothing is selected; at most one row is selected at a time.
     */
    private int selectedPosition = -1;

    public DialogChooseLanguageAdapter(Context context, ArrayList<LanguageBean> list) {
        super(context, list);
        isAnim = false;
        ANIMATED_ITEMS_COUNT = 8;
    }

    /**
     * 选择某一项，再次选择同一项则取消选择
     */
    public void selectItem(int loc) {
        // Choosing the selected row again clears the choice: selectItem(2) followed by
        // selectItem(2) leaves -1, while selectItem(2) followed by selectItem(5) moves the
        // selection to 5.
        if (loc != selectedPosition) {
            selectedPosition = loc;
        } else {
            selectedPosition = -1;
        }
        // A full refresh hides the previous row's overlay as well as showing the new one.
        notifyDataSetChanged();
    }

    public String getSelectedLanguage() {
        // Indexes mList directly with selectedPosition, so the value given to selectItem is used
        // as a list index; with nothing selected it returns an empty string.
        return selectedPosition >= 0 ? mList.get(selectedPosition).language : "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (super.onCreateViewHolder(parent, viewType) != null) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dialog_choose_language, parent, false);
            holder = new ChooseLanViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Empty and error states, and the header row when one exists, are left as the base class
        // bound them.
        if (isEmpty || isNetError || (hasHeaderView() && getItemViewType(position) == VIEWTYPE_HEADER)) {
            return;
        }
        ChooseLanViewHolder viewHolder = (ChooseLanViewHolder) holder;
        LanguageBean languageBean = getItem(position);

        // Config maps the language name to a drawable resource id, which is shown with
        // setImageResource rather than loaded from a URL.
        int iconId = Config.getLanguageResByName(languageBean.language);

        viewHolder.sdv.setImageResource(iconId);
        // INVISIBLE rather than GONE keeps the row's size the same whether or not it is selected.
        viewHolder.fl_selected.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }

    public class ChooseLanViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdv)
        public SimpleDraweeView sdv;

        @BindView(R.id.fl_selected)
        public FrameLayout fl_selected;

        public ChooseLanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


}
