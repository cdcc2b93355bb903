/*
 * Shows one row per rating entry in a RecyclerView, each with a type name, a wrapping group of
 * content tags, a seek bar and a number label. The label's start margin tracks the seek bar's
 * progress. Binding reads the entry and rebuilds its tags, then wires the seek bar so every
 * progress change writes the new rate back into the entry, updates the label and moves it. The
 * label position is computed after layout and again on each change with the same formula, so the
 * two copies must be changed together.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.widget.AutoWrapGroupView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationRateBean;

import java.util.List;

public class EvaluationRateAdapter<T> extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Entries are cast to EvaluationRateBean when bound, whatever T is, so the list must hold only
     * that type.
     */
    private List<T> mDataList;
    private OnEvaluationRateListener mOnEvaluationRateListener;

    public void setOnEvaluationRateListener(OnEvaluationRateListener onEvaluationRateListener) {
        mOnEvaluationRateListener = onEvaluationRateListener;
    }


    public EvaluationRateAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        mDataList = dataList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation_rate, parent, false);
        return new EvaluationRateHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (mDataList == null) return;
        final EvaluationRateHolder evaluationRateHolder = (EvaluationRateHolder) viewHolder;
        final EvaluationRateBean evaluationRateBean = (EvaluationRateBean) mDataList.get(position);

        evaluationRateHolder.mEvaluationRateTvTestDirect.setText(evaluationRateBean.getTypeName());

        //考试内容标签
        List<String> evaluationContent = evaluationRateBean.getEvaluationContent();
        // The group is cleared before the tags are appended, so a recycled holder drops the tags
        // added by its earlier binds.
        evaluationRateHolder.mEvaluationRateAwgvTestDirectContent.removeAllViews();
        // Each content string becomes its own styled TextView tag. getEvaluationContent must not
        // return null, since the loop iterates it directly.
        for (String content : evaluationContent) {
            TextView contentTv = new TextView(mContext);
            contentTv.setTextSize(13);
            contentTv.setPadding(15, 5, 15, 5);
            contentTv.setText(content);
            contentTv.setGravity(Gravity.CENTER);
            contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.default_color));
            contentTv.setBackgroundResource(R.drawable.evaluation_rate_direct_tag_bg);
            evaluationRateHolder.mEvaluationRateAwgvTestDirectContent.addView(contentTv);
        }

        evaluationRateHolder.mEvaluationRateTv.setText(evaluationRateBean.getRate() + "");
        // This is deferred with post because the seek bar's width is 0 until it has been laid out.
        // The margin is the width less dip2qx(16) on each side, scaled by the rate as a
        // percentage, plus dip2qx(5).
        evaluationRateHolder.mEvaluationRateTv.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) evaluationRateHolder.mEvaluationRateTv.getLayoutParams();
                // Integer arithmetic multiplies before dividing. With a width of 600, dip2qx(16)
                // as 40 and dip2qx(5) as 12, a rate of 37 gives (600 - 80) * 37 / 100 = 192, plus
                // 12 = 204.
                layoutParams.setMarginStart((evaluationRateHolder.mEvaluationRateSb.getWidth() -
                        SystemUtil.dip2qx(mContext, 16) * 2) * evaluationRateBean.getRate() / 100 + SystemUtil.dip2qx(mContext, 5));
                evaluationRateHolder.mEvaluationRateTv.setLayoutParams(layoutParams);
            }
        });


        evaluationRateHolder.mEvaluationRateSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                evaluationRateHolder.mEvaluationRateTv.setText(progress + "");
                // Writing the rate back into the bean keeps the value when this row scrolls away
                // and is bound again.
                evaluationRateBean.setRate(progress);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) evaluationRateHolder.mEvaluationRateTv.getLayoutParams();
                // This is the same margin formula as the posted runnable, with the live progress
                // in place of the stored rate.
                layoutParams.setMarginStart((evaluationRateHolder.mEvaluationRateSb.getWidth() -
                        SystemUtil.dip2qx(mContext, 16) * 2) * progress / 100 + SystemUtil.dip2qx(mContext, 5));
                evaluationRateHolder.mEvaluationRateTv.setLayoutParams(layoutParams);
            }


            /**
             * 当用户开始滑动进度条的时候被自动触发
             * @param seekBar
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             * 当用户停止滑动进度条的时候被自动触发
             * @param seekBar
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // This runs after the listener is installed, so a change from the holder's previous
        // progress goes through onProgressChanged and positions the label for this entry. A
        // recycled holder's old listener has already been replaced.
        evaluationRateHolder.mEvaluationRateSb.setProgress(evaluationRateBean.getRate());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, matching the early return in onBindViewHolder.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class EvaluationRateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.evaluation_rate_tv_test_direct)
        TextView mEvaluationRateTvTestDirect;
        @BindView(R.id.evaluation_rate_awgv_test_direct_content)
        AutoWrapGroupView mEvaluationRateAwgvTestDirectContent;
        @BindView(R.id.evaluation_rate_sb)
        SeekBar mEvaluationRateSb;
        @BindView(R.id.evaluation_rate_tv)
        TextView mEvaluationRateTv;

        public EvaluationRateHolder(View view) {
            super(view);
            ButterKnife.bind(EvaluationRateHolder.this, view);
        }
    }

    public interface OnEvaluationRateListener {
        void onStart();

        void onStop();
    }
}
