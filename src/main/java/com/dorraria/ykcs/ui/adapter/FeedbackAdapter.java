/*
 * Shows a user's feedback entries, each with its date and text, plus the reply and its date when
 * there is one. onCreateViewHolder inflates a feedback row unless the base adapter returns its own
 * holder. onBindViewHolder fills the row from the FeedbackBean at that position and hides the
 * reply block for entries without a response. Item animation is switched on for this list, unlike
 * the caption and language adapters.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.FeedbackBean;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseRecyclerViewAdapter<FeedbackBean> {

    public FeedbackAdapter(Context context, ArrayList<FeedbackBean> list) {
        super(context, list);
        isAnim = true;
        ANIMATED_ITEMS_COUNT = 8;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (super.onCreateViewHolder(parent, viewType) != null) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feedback_list, parent, false);
            holder = new FeedbackViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Unlike the other adapters here, header and bottom view types are not checked; every
        // non-empty, non-error position is bound as a feedback item.
        if (isEmpty || isNetError) {
            return;
        }

        FeedbackBean item = getItem(position);
        FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
        feedbackViewHolder.tv_date.setText(item.feedbackTime);
        feedbackViewHolder.tv_suggestion.setText(item.contentFeedback);

        // A null or empty responseFeedback counts as no reply; GONE also removes the block's
        // space, so unanswered entries take less height.
        if (TextUtils.isEmpty(item.responseFeedback)) {
            feedbackViewHolder.ll_reply.setVisibility(View.GONE);
        } else {
            // VISIBLE is set explicitly because a recycled row may have been hidden while showing
            // an earlier unanswered entry.
            feedbackViewHolder.ll_reply.setVisibility(View.VISIBLE);
            // The reply texts are written only in this branch; a hidden block can still hold an
            // earlier item's text, but it is not shown.
            feedbackViewHolder.tv_reply.setText(item.responseFeedback);
            feedbackViewHolder.tv_date_reply.setText(item.responseTime);
        }
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date)
        public TextView tv_date;

        @BindView(R.id.tv_suggestion)
        public TextView tv_suggestion;

        @BindView(R.id.ll_reply)
        public LinearLayout ll_reply;

        @BindView(R.id.tv_date_reply)
        public TextView tv_date_reply;

        @BindView(R.id.tv_reply)
        public TextView tv_reply;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
