/*
 * Fills evaluation rows from AppriseBean items using a holder whose views are bound by
 * ButterKnife. convert writes the nickname, the star level as both text and rating, the content or
 * a placeholder, and the date. It then sets the appeal badge from the complaint status and star
 * level.
 */
package com.dorraria.ykcs.business.account.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.utils.DateUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.bean.AppriseBean;

import java.util.List;

public class MyEvaluationAdapter extends BaseQuickAdapter<AppriseBean, MyEvaluationAdapter.MyViewHolder> {

    public MyEvaluationAdapter(int layoutResId, @Nullable List<AppriseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MyViewHolder helper, AppriseBean item) {
        helper.mAppriseTvNickname.setText(item.getUserNickName());
        // The star level is shown both as text and on the rating bar.
        helper.mAppriseTvScore.setText(item.getStarLevel() + "");
        helper.mAppriseRatingScore.setRating(item.getStarLevel());
        // An empty or null content falls back to the placeholder string.
        if (TextUtils.isEmpty(item.getContent())) {
            helper.mAppriseTvContent.setText(R.string.comment_system_empty_comment);
        } else {
            helper.mAppriseTvContent.setText(item.getContent());
        }
        // The creation time is formatted as yyyy-MM-dd.
        helper.mAppriseTvTime.setText(DateUtil.formLocalTime("yyyy-MM-dd", item.getCreateTime()));

        // Holders are reused, so the badge is made visible again before a branch below may hide
        // it.
        helper.mAppriseTvAppealStatus.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(item.getComplainStatus())) {
            // With no complaint yet, rows under five stars offer an appeal, and five-star rows
            // hide the badge.
            if (item.getStarLevel() < 5) {
                helper.mAppriseTvAppealStatus.setText(R.string.common_appeal);
                helper.mAppriseTvAppealStatus.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
                helper.mAppriseTvAppealStatus.setTextColor(ContextCompat.getColor(mContext, R.color.default_color));
            } else {
                helper.mAppriseTvAppealStatus.setVisibility(View.GONE);
            }
        } else if ("UNTREATED".equals(item.getComplainStatus())) {
            helper.mAppriseTvAppealStatus.setText(R.string.order_appeal_dealing_status);
            helper.mAppriseTvAppealStatus.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
            helper.mAppriseTvAppealStatus.setTextColor(ContextCompat.getColor(mContext, R.color.default_color));
        } else if ("ADOPT".equals(item.getComplainStatus())) {
            helper.mAppriseTvAppealStatus.setText(R.string.order_appeal_has_slove_status);
            helper.mAppriseTvAppealStatus.setBackgroundResource(R.drawable.shape_line_corn_bg_grey9_5);
            helper.mAppriseTvAppealStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9));
        } else if ("REJECT".equals(item.getComplainStatus())) {
            helper.mAppriseTvAppealStatus.setText(R.string.order_appeal_has_reject_status);
            helper.mAppriseTvAppealStatus.setBackgroundResource(R.drawable.shape_line_corn_bg_grey9_5);
            // A non-empty status not listed here leaves the badge's current text and style
            // unchanged.
            helper.mAppriseTvAppealStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9));
        }
    }

    /**
     * ButterKnife.bind fills the annotated fields from itemView when the holder is constructed.
     */
    public class MyViewHolder extends BaseViewHolder {


        @BindView(R.id.apprise_tv_nickname)
        TextView mAppriseTvNickname;
        @BindView(R.id.apprise_rating_score)
        RatingBar mAppriseRatingScore;
        @BindView(R.id.apprise_tv_score)
        TextView mAppriseTvScore;
        @BindView(R.id.apprise_tv_time)
        TextView mAppriseTvTime;
        @BindView(R.id.apprise_tv_content)
        TextView mAppriseTvContent;
        @BindView(R.id.apprise_tv_appeal_status)
        TextView mAppriseTvAppealStatus;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
