/*
 * Feeds a RecyclerView with order rows drawn from a caller-supplied list, using one of four row
 * layouts chosen from the source field of the OrderTypeBean given at construction. getItemViewType
 * maps that source to a type code, and onCreateViewHolder inflates the matching layout into a
 * holder whose views ButterKnife binds. onBindViewHolder then casts the item at the position to
 * TakingTaskBean and fills that holder's views. Button and row clicks are forwarded by position to
 * the single onFindOrderItemClickListener set on the adapter, if any. All rows share one layout
 * while that source stays the same, since the type does not depend on the position.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.utils.DateUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTypeBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakingTaskBean;

import java.util.List;

/**
 * T only types the list; onBindViewHolder casts each element to TakingTaskBean, so the list must
 * hold TakingTaskBean instances or binding throws ClassCastException.
 */
public class TaskListAdapter<T> extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * This is the caller's list itself, not a copy, so after changing it the caller must notify
     * the adapter for RecyclerView to re-read counts and rows.
     */
    private List<T> mDataList;
    private onFindOrderItemClickListener mOnFindOrderItemClickListener;

    /**
     * Read on every getItemViewType call, so it must be non-null, and its source decides the
     * layout of all rows.
     */
    private OrderTypeBean mOrderTypeBean;


    public onFindOrderItemClickListener getOnFindOrderItemClickListener() {
        return mOnFindOrderItemClickListener;
    }

    /**
     * May be null; every click handler checks for null and then does nothing.
     */
    public void setOnFindOrderItemClickListener(onFindOrderItemClickListener onFindOrderItemClickListener) {
        mOnFindOrderItemClickListener = onFindOrderItemClickListener;
    }

    public TaskListAdapter(Context context, List<T> dataList, OrderTypeBean orderTypeBean) {
        mContext = context;
        mDataList = dataList;
        mOrderTypeBean = orderTypeBean;
    }

    /**
     * Returns a holder for the type codes 1, 3, 4 and 5, the only values getItemViewType produces;
     * any other code leaves holder null, so a new code needs a case here and in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // attachToRoot false lets RecyclerView add the row itself while the parent still
                // supplies layout params.
                holder = new ChanceListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_find_order_list_chance,
                        parent, false));
                break;
            case 4:
                holder = new BusinessListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_find_order_list_business,
                        parent, false));
                break;
            case 5:
                holder = new LightListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_find_order_list_light,
                        parent, false));
                break;
            case 3:
                holder = new EvaluationListHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_find_order_list_evaluation,
                        parent, false));
                break;
        }
        return holder;
    }

    // View type by order source: 1 chance (also new task), 3 evaluation, 4 business task, 5 light task
    @Override
    public int getItemViewType(int position) {
        // position is ignored: a source of "tbTask" gives 4 for every row, while "me", "ns" or any
        // unlisted source, including null, gives 1.
        if ("me".equals(mOrderTypeBean.source)) {
            return 1;
        } else if ("ns".equals(mOrderTypeBean.source)) {
            return 1;
        } else if ("exam".equals(mOrderTypeBean.source)) {
            return 3;
        } else if ("tbTask".equals(mOrderTypeBean.source)) {
            return 4;
        } else if ("tiny".equals(mOrderTypeBean.source)) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * Called for each row shown or reused; every listener set here captures position as final, so
     * a click reports the position the row was last bound with.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Asking getItemViewType again keeps the switch below in step with the holder class that
        // onCreateViewHolder built, which the casts rely on.
        int viewType = getItemViewType(position);
        final TakingTaskBean taskBean = (TakingTaskBean) mDataList.get(position);
        // The chance, evaluation, business and light rows set lastView, and that row gets the
        // detail click.
        View lastView = null;
        switch (viewType) {
            case 3:
                EvaluationListHolder evaluationListHolder = (EvaluationListHolder) holder;
                lastView = evaluationListHolder.mFindFgLlEvaluationOrder;
                // An empty or null price shows ¥ 0 instead of a blank amount; a price of "120"
                // shows ¥ 120.
                if (TextUtils.isEmpty(taskBean.getOrderPrice())) {
                    evaluationListHolder.mTvMoney.setText(String.format("¥ %s", 0));
                } else {
                    evaluationListHolder.mTvMoney.setText(String.format("¥ %s", taskBean.getOrderPrice()));
                }
                evaluationListHolder.mFindFgTvOrderLans.setText(taskBean.getLanguage());
                // Joins three values with dashes: class "A", user name "B" and start time "C" give
                // "A-B-C"; getTaskUser must not return null here.
                evaluationListHolder.mFindFgTvName.setText(taskBean.getTwoClassifName() + "-" + taskBean.getTaskUser().getUserName() + "-" + taskBean.getStartTime());
                // The evaluation row's look-detail button reports onClickSignUp, not
                // onClickDetail; only a tap on the row container reports a detail click.
                evaluationListHolder.mFindFgBtLookDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnFindOrderItemClickListener != null) {
                            mOnFindOrderItemClickListener.onClickSignUp(position);
                        }
                    }
                });
                // The order_cycle string is used as a format whose placeholder receives the task
                // end time.
                evaluationListHolder.mFindFgTvOrderTime.setText(String.format(mContext.getString(R.string.order_cycle), taskBean.getTaskEndTime()));

                break;
            case 1:
                ChanceListHolder chanceListHolder = (ChanceListHolder) holder;
                lastView = chanceListHolder.mFindFgLlChanceOrder;
                // A missing title or subtitle is replaced by an empty string, so title "A" with no
                // subtitle shows "A " and both missing show a single space.
                chanceListHolder.mFindFgTvOrderTitle.setText((TextUtils.isEmpty(taskBean.getTitle()) ? "" : taskBean.getTitle()) + " " + (TextUtils.isEmpty(taskBean.getSubtitle()) ? "" : taskBean.getSubtitle()));
                // Both codes go through AppHelper.getLanguageName with the context and are joined
                // with a dash.
                chanceListHolder.mFindFgTvOrderLans.setText(AppHelper.getLanguageName(mContext, taskBean.getSrc()) + "-" + AppHelper.getLanguageName(mContext, taskBean.getTar()));
                chanceListHolder.mFindFgTvOrderPrice.setText(String.format(mContext.getString(R.string.money_zh), taskBean.getOrderPrice()));
                // Shows the class name followed by the user number in parentheses, as in "X(3)".
                chanceListHolder.mFindFgTvOrderTags.setText(taskBean.getTwoClassifName() + "(" + taskBean.getUserNum() + ")");
                // Appending an empty string turns the participant count into text for the format
                // placeholder.
                chanceListHolder.mFindFgTvOrderSignUpNum.setText(String.format(mContext.getString(R.string.task_list_has_sign_up_num), taskBean.getParticipantCount() + ""));
                // When longer than 16 characters the end time is cut to its first 16, the width of
                // the "yyyy-MM-dd HH:mm" pattern used for the push time, so a 19-character value
                // loses its last three; an empty end time leaves the text ending after the dash.
                chanceListHolder.mFindFgTvOrderTime.setText(DateUtil.formLocalTime("yyyy-MM-dd HH:mm", taskBean.getPushTime()) + " — " + (TextUtils.isEmpty(taskBean.getEndTime()) ? "" : (taskBean.getEndTime().length() > 16 ? taskBean.getEndTime().substring(0, 16) : taskBean.getEndTime())));
                // The click listener is cleared first and only status 0 sets one. A status other
                // than 0, 1, 4 or 12 leaves the button's text and style from the earlier row.
                chanceListHolder.mFindFgBtSignUp.setOnClickListener(null);
                switch (taskBean.getStatus()) {
                    case 0:
                        chanceListHolder.mFindFgBtSignUp.setText(R.string.task_list_immediately_sign_up);
                        chanceListHolder.mFindFgBtSignUp.setTextColor(ContextCompat.getColor(mContext, R.color.default_color));
                        chanceListHolder.mFindFgBtSignUp.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
                        chanceListHolder.mFindFgBtSignUp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnFindOrderItemClickListener != null) {
                                    mOnFindOrderItemClickListener.onClickSignUp(position);
                                }
                            }
                        });
                        break;
                    // Statuses 1, 4 and 12 share the grey text colour and the d2 background and
                    // differ only in their label.
                    case 1:
                        chanceListHolder.mFindFgBtSignUp.setText(R.string.task_list_order_task_sign_up);
                        chanceListHolder.mFindFgBtSignUp.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9));
                        chanceListHolder.mFindFgBtSignUp.setBackgroundResource(R.drawable.shape_line_corn_bg_d2_5);
                        break;
                    case 4:
                        chanceListHolder.mFindFgBtSignUp.setText(R.string.task_list_order_task_canceled);
                        chanceListHolder.mFindFgBtSignUp.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9));
                        chanceListHolder.mFindFgBtSignUp.setBackgroundResource(R.drawable.shape_line_corn_bg_d2_5);
                        break;
                    case 12:
                        chanceListHolder.mFindFgBtSignUp.setText(R.string.task_list_order_task_has_end);
                        chanceListHolder.mFindFgBtSignUp.setTextColor(ContextCompat.getColor(mContext, R.color.gray_9));
                        chanceListHolder.mFindFgBtSignUp.setBackgroundResource(R.drawable.shape_line_corn_bg_d2_5);
                        break;
                }
                break;
            case 4:
                BusinessListHolder businessListHolder = (BusinessListHolder) holder;
                lastView = businessListHolder.mFindFgLlBusinessOrder;
                // The business row's title comes from the tag, not from getTitle as in the chance
                // row.
                businessListHolder.mFindFgTvOrderTitle.setText(taskBean.getTag());
                businessListHolder.mFindFgTvOrderLans.setText(taskBean.getSrcLanguage() + "-" + taskBean.getLanguage());
                // The tags label is hidden on every bind, so it never shows in this row.
                businessListHolder.mFindFgTvOrderTags.setVisibility(View.GONE);
                // Html.fromHtml parses markup in the formatted string and toString keeps only its
                // text, so any tags in the string resource are dropped rather than styled.
                businessListHolder.mFindFgTvOrderAppointimeTime.setText(Html.fromHtml(String.format(mContext.getString(R.string.task_list_business_task_duration_1), taskBean.getStartTime())).toString());
                businessListHolder.mFindFgTvOrderEndTime.setText(Html.fromHtml(String.format(mContext.getString(R.string.task_list_business_task_duration_2), taskBean.getEndTime())).toString());
                // Set anew on each bind, so a reused holder's button reports the new position.
                businessListHolder.mFindFgBtSignUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnFindOrderItemClickListener != null) {
                            mOnFindOrderItemClickListener.onClickSignUp(position);
                        }
                    }
                });
                break;
            case 5:
                LightListHolder lightListHolder = (LightListHolder) holder;
                // The light layout reuses the find_fg_ll_business_order id for its container,
                // which becomes the detail-click target.
                lastView = lightListHolder.mFindFgLlBusinessOrder;
                lightListHolder.mFindFgTvOrderTitle.setText(taskBean.getTwoClassifName());
                // A service type of "Specifies" in any letter case appends the te_im_direct string
                // in parentheses to the language pair; other values, including null, show the pair
                // alone.
                if ("Specifies".equalsIgnoreCase(taskBean.getServiceType())) {
                    lightListHolder.mFindFgTvOrderLans.setText(taskBean.getSrc() + "-" + taskBean.getTar() + "(" + mContext.getString(R.string.te_im_direct) + ")");
                } else {
                    lightListHolder.mFindFgTvOrderLans.setText(taskBean.getSrc() + "-" + taskBean.getTar());
                }
                lightListHolder.mFindFgTvOrderTranslateWords.setText(String.format(mContext.getString(R.string.words), taskBean.getWordNumber()));
                // The time count is turned into text before formatting, so the placeholder in
                // task_list_light_task_duration receives a string.
                lightListHolder.mFindFgTvOrderEndTime.setText(String.format(mContext.getString(R.string.task_list_light_task_duration), taskBean.getTimeCount() + ""));
                // Like the evaluation row, this look-detail button reports onClickSignUp.
                lightListHolder.mFindFgBtLookDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnFindOrderItemClickListener != null) {
                            mOnFindOrderItemClickListener.onClickSignUp(position);
                        }
                    }
                });
                break;
        }
        // lastView stays null only if the type matched no case, and then no row click is set.
        if (lastView != null) {
            lastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFindOrderItemClickListener != null) {
                        mOnFindOrderItemClickListener.onClickDetail(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Holds the chance row's eight views; ButterKnife.bind in the constructor fills these fields
     * through TaskListAdapter$ChanceListHolder_ViewBinding, so they are set before
     * onBindViewHolder reads them.
     */
    public class ChanceListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.find_fg_tv_order_title)
        TextView mFindFgTvOrderTitle;
        @BindView(R.id.find_fg_tv_order_lans)
        TextView mFindFgTvOrderLans;
        @BindView(R.id.find_fg_tv_order_price)
        TextView mFindFgTvOrderPrice;
        @BindView(R.id.find_fg_tv_order_tags)
        TextView mFindFgTvOrderTags;
        @BindView(R.id.find_fg_tv_order_sign_up_num)
        TextView mFindFgTvOrderSignUpNum;
        @BindView(R.id.find_fg_tv_order_time)
        TextView mFindFgTvOrderTime;
        @BindView(R.id.find_fg_bt_sign_up)
        Button mFindFgBtSignUp;
        @BindView(R.id.find_fg_ll_chance_order)
        LinearLayout mFindFgLlChanceOrder;

        public ChanceListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the business row; its tags label is bound but then hidden by onBindViewHolder.
     */
    public class BusinessListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.find_fg_tv_order_title)
        TextView mFindFgTvOrderTitle;
        @BindView(R.id.find_fg_tv_order_lans)
        TextView mFindFgTvOrderLans;
        @BindView(R.id.find_fg_tv_order_tags)
        TextView mFindFgTvOrderTags;
        @BindView(R.id.find_fg_tv_order_appointime_time)
        TextView mFindFgTvOrderAppointimeTime;
        @BindView(R.id.find_fg_tv_order_end_time)
        TextView mFindFgTvOrderEndTime;
        @BindView(R.id.find_fg_bt_sign_up)
        Button mFindFgBtSignUp;
        @BindView(R.id.find_fg_ll_business_order)
        LinearLayout mFindFgLlBusinessOrder;

        public BusinessListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the light row, filled by ButterKnife at construction like the other holders.
     */
    public class LightListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.find_fg_tv_order_title)
        TextView mFindFgTvOrderTitle;
        @BindView(R.id.find_fg_tv_order_lans)
        TextView mFindFgTvOrderLans;
        @BindView(R.id.find_fg_tv_order_translate_words)
        TextView mFindFgTvOrderTranslateWords;
        @BindView(R.id.find_fg_tv_order_end_time)
        TextView mFindFgTvOrderEndTime;
        @BindView(R.id.find_fg_bt_look_detail)
        Button mFindFgBtLookDetail;
        @BindView(R.id.find_fg_ll_business_order)
        LinearLayout mFindFgLlBusinessOrder;

        public LightListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views for the evaluation row.
     */
    public class EvaluationListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.find_fg_tv_order_lans)
        TextView mFindFgTvOrderLans;
        @BindView(R.id.find_fg_tv_order_time)
        TextView mFindFgTvOrderTime;
        @BindView(R.id.find_fg_bt_look_detail)
        Button mFindFgBtLookDetail;
        @BindView(R.id.find_fg_ll_evaluation_order)
        LinearLayout mFindFgLlEvaluationOrder;
        @BindView(R.id.tv_money)
        TextView mTvMoney;
        @BindView(R.id.find_fg_tv_name)
        TextView mFindFgTvName;

        /**
         * Binding in the constructor means a layout missing any of the six ids fails when the
         * holder is created, not when it is bound.
         */
        public EvaluationListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onClickSignUp is called by the chance sign-up button only for status 0, by the business
     * sign-up button, and by the look-detail buttons of evaluation and light rows; onClickDetail
     * is called by a tap on any row's container. Both receive the position captured at bind time.
     */
    public interface onFindOrderItemClickListener {

        void onClickSignUp(int position);

        void onClickDetail(int position);
    }

}
