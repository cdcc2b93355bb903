/*
 * Shows caption lines in a RecyclerView and highlights the one playing at a given time. A caller
 * passes the playback time to getCurrentPositionByTime, which stores the matching index in
 * selectedPosition and redraws all rows. onBindViewHolder then colours that row with main_color
 * and the others grey. When showTranslate is on and a translation exists, the row shows the
 * translated text instead of the original. Empty, error, header and bottom rows are left to the
 * base adapter.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.CaptionLineBean;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

public class CaptionCenterAdapter extends BaseRecyclerViewAdapter<CaptionLineBean> {

    /**
     * Read on each bind; changing it does not refresh any rows by itself, so the change appears
     * only after a later notify or time lookup.
     */
    boolean showTranslate;
    /**
     * -1 means no highlighted row; no valid position equals it.
     */
    int selectedPosition = -1;

    public CaptionCenterAdapter(Context context, ArrayList<CaptionLineBean> list) {
        super(context, list);
        isAnim = false;
    }

    public void showTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;

    }

    public void clearSelectedPos() {
        selectedPosition = -1;
    }

    /**
     * 获取当前行
     *
     * @param currentPosition 当前时间
     */
    public int getCurrentPositionByTime(long currentPosition) {
        // Linear scan where the first line whose inclusive beginTime..endTime range contains the
        // time wins, so among overlapping lines the earlier one is chosen. If none matches,
        // selectedPosition keeps its old value: at time 5000, between a line ending at 4000 and
        // one starting at 6000, the 4000 line stays highlighted.
        for (int i = 0; i < mList.size(); i++) {
            CaptionLineBean captionLineBean = mList.get(i);

            // 当前时间处于该字幕期间
            if (currentPosition >= captionLineBean.beginTime && currentPosition <= captionLineBean.endTime) {
                selectedPosition = i;
                break;
            }
        }
        // Rebinds every row so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A non-null holder from the base adapter is used as is; a caption row is inflated only
        // when the base returns null.
        if (super.onCreateViewHolder(parent, viewType) != null) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_caption_center, parent, false);
            holder = new CaptionViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // These states and the header and bottom rows keep whatever the base class bound and get
        // no caption text.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER
                || getItemViewType(position) == VIEWTYPE_BOTTOM) {
            return;
        }
        CaptionViewHolder captionViewHolder = (CaptionViewHolder) holder;
        CaptionLineBean captionLineBean = getItem(position);

        String caption = captionLineBean.content;
        // Falls back to the original content when the translation is null or empty, even with
        // showTranslate on.
        if (showTranslate && !TextUtils.isEmpty(captionLineBean.content_trans)) {
            caption = captionLineBean.content_trans;
        }
        captionViewHolder.tv_caption.setText(caption);

        // The colour is set on every bind, not only for the selected row, so a recycled view does
        // not keep a stale highlight.
        captionViewHolder.tv_caption.setTextColor(ContextCompat.getColor(mcontext, position == selectedPosition ? R.color.main_color : R.color.grey_9));
    }

    public class CaptionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_caption)
        public TextView tv_caption;

        public CaptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


}
