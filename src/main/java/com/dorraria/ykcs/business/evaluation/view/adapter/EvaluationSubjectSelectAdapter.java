/*
 * Shows a row of subject images in a RecyclerView, choosing each image from the entry's type and
 * status, and reports taps to an optional listener. The adapter itself changes no status: a tap
 * only passes the bound position to onItemClick. A new image appears only after the entries are
 * changed and the list is bound again.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationSubjectBean;

import java.util.List;

/**
 * 科目选择适配器
 */
public class EvaluationSubjectSelectAdapter<T> extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Entries are cast to EvaluationSubjectBean when bound, whatever T is.
     */
    private List<T> mDataList;
    /**
     * This listener is optional; with none set, taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public EvaluationSubjectSelectAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        mDataList = dataList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation_subject, parent, false);
        return new EvaluationSubjuctHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (mDataList == null) return;
        EvaluationSubjuctHolder evaluationSubjuctHolder = (EvaluationSubjuctHolder) viewHolder;

        final EvaluationSubjectBean evaluationSubjectBean = (EvaluationSubjectBean) mDataList.get(position);

        // The type is compared as a string with the constant first, so a null type matches no
        // branch. Types "1" and "3" handle statuses 0 and 1, and type "2" also handles -1. Any
        // other type or status leaves the image the view already had, which on a recycled row is
        // the previous entry's image.
        if ("1".equals(evaluationSubjectBean.getType())) {
            switch (evaluationSubjectBean.getStatus()) {
                case 0:
                    //未选中
                    evaluationSubjuctHolder.mEvaluationIvSubject.setImageResource(R.drawable.evaluation_subject_xwb_unselect);
                    break;
                case 1:
                    //已选中
                    evaluationSubjuctHolder.mEvaluationIvSubject.setImageResource(R.drawable.evaluation_subject_xwb_select);
                    break;
                default:
                    break;

            }
        } else if ("2".equals(evaluationSubjectBean.getType())) {
            switch (evaluationSubjectBean.getStatus()) {
                // -1 is the only status with its own disabled image, and it also blocks taps
                // below.
                case -1:
                    //不可开考
                    evaluationSubjuctHolder.mEvaluationIvSubject.setImageResource(R.drawable.evaluation_subject_ns_unable);
                    break;
                case 0:
                    //未选中
                    evaluationSubjuctHolder.mEvaluationIvSubject.setImageResource(R.drawable.evaluation_subject_ns_unselect);
                    break;
                case 1:
                    //已选中
                    evaluationSubjuctHolder.mEvaluationIvSubject.setImageResource(R.drawable.evaluation_subject_ns_select);
                    break;
                default:
                    break;

            }
        } else if ("3".equals(evaluationSubjectBean.getType())) {
            switch (evaluationSubjectBean.getStatus()) {
                case 0:
                    //未选中
                    evaluationSubjuctHolder.mEvaluationIvSubject.setImageResource(R.drawable.evaluation_subject_transnbox_unselect);
                    break;
                case 1:
                    //已选中
                    evaluationSubjuctHolder.mEvaluationIvSubject.setImageResource(R.drawable.evaluation_subject_transnbox_select);
                    break;
                default:
                    break;

            }
        }
        evaluationSubjuctHolder.mEvaluationIvSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The status is read when the tap happens, not at bind time, so a later change to
                // -1 in the same bean stops taps without rebinding.
                if (evaluationSubjectBean.getStatus() != -1) {
                    if (mOnItemClickListener != null) {
                        // The reported position is the one captured when this row was bound.
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class EvaluationSubjuctHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.evaluation_iv_subject)
        ImageView mEvaluationIvSubject;

        public EvaluationSubjuctHolder(View view) {
            super(view);
            ButterKnife.bind(EvaluationSubjuctHolder.this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
