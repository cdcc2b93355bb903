/*
 * Caption rows use adapter_caption and a LineViewHolder, while the empty, network-error, header
 * and bottom types go to CaptionCenterAdapter. Binding lets the parent bind first, then fills the
 * translation views under a per-holder binding flag. That flag makes the holder's own TextWatcher
 * ignore those programmatic setText calls. hasEdited is one flag shared by all holders.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.CaptionLineBean;

import java.util.ArrayList;

/**
 * A video's caption lines with their translations, the line playing highlighted (as in
 * CaptionCenterAdapter). When editable, each translation is typed under its line; what the user
 * types goes into the line's content_trans and marks the list as edited.
 */
public class CaptionAdapter extends CaptionCenterAdapter {

    public interface OnCaptionChangedListener {
        void captionChanged();
    }

    /**
     * Read at bind time only, so a change applies to rows as they are next bound; rows already on
     * screen keep their old visibility until then.
     */
    private boolean editable;
    /**
     * Set by a user edit in any row, and stays true until setHasEdited clears it.
     */
    private boolean hasEdited;
    private OnCaptionChangedListener captionChangedListener;

    public CaptionAdapter(Context context, ArrayList<CaptionLineBean> list) {
        super(context, list);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean hasEdited() {
        return hasEdited;
    }

    public void setHasEdited(boolean hasEdited) {
        this.hasEdited = hasEdited;
    }

    public void setCaptionChangedListener(OnCaptionChangedListener listener) {
        this.captionChangedListener = listener;
    }

    /**
     * Whether any line has a translation.
     */
    public boolean existTransRows() {
        // A null or empty list gives false; TextUtils.isEmpty treats null and "" as missing, so a
        // translation of a single space counts as present.
        if (mList != null) {
            for (CaptionLineBean line : mList) {
                if (!TextUtils.isEmpty(line.content_trans)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_EMPTY || viewType == VIEWTYPE_NETERROR || viewType == VIEWTYPE_HEADER
                || viewType == VIEWTYPE_BOTTOM) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_caption, parent, false);
        return new LineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof LineViewHolder)) return;
        LineViewHolder viewHolder = (LineViewHolder) holder;
        CaptionLineBean line = getItem(position);
        // Reassigned on every bind so that later typing in a recycled holder goes into the line
        // now shown.
        viewHolder.line = line;
        // Raised before setText; otherwise the watcher would treat the refill as typing, e.g. a
        // line whose content_trans is null would be rewritten to "" and hasEdited set just by
        // scrolling.
        viewHolder.binding = true;
        viewHolder.et_caption_trans.setVisibility(editable ? View.VISIBLE : View.GONE);
        viewHolder.et_caption_trans.setText(line.content_trans);
        viewHolder.tv_caption_trans.setText(line.content_trans);
        // Editing hides the read-only text; otherwise it shows only when a translation exists,
        // e.g. editable false with content_trans "" gives GONE.
        viewHolder.tv_caption_trans.setVisibility(editable || TextUtils.isEmpty(line.content_trans) ? View.GONE : View.VISIBLE);
        viewHolder.binding = false;
    }

    class LineViewHolder extends CaptionViewHolder implements TextWatcher {
        TextView tv_caption_trans;
        EditText et_caption_trans;
        CaptionLineBean line;
        boolean binding;

        LineViewHolder(View itemView) {
            super(itemView);
            tv_caption_trans = (TextView) itemView.findViewById(R.id.tv_caption_trans);
            et_caption_trans = (EditText) itemView.findViewById(R.id.et_caption_trans);
            et_caption_trans.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skips changes made during binding and changes in a holder not yet bound, while line
            // is still null.
            if (binding || line == null) return;
            line.content_trans = s.toString();
            hasEdited = true;
            if (captionChangedListener != null) {
                // Runs on every text change, not once per finished edit.
                captionChangedListener.captionChanged();
            }
        }
    }
}
