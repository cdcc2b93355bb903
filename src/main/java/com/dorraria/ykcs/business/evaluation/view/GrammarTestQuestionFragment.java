/*
 * Shows one multiple-choice question with four options. onCreateViewLazy rebuilds the question
 * from the JSON and index in its arguments and fills the views. The first tap on an option locks
 * all four, colours the chosen one green or red by comparing it with rightAnswer, and passes
 * {questionIndex, answer} to the callback's succeed or failed.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.utils.JsonUtils;
import com.brarilin.framework.utils.ViewUtils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.CommonCallback;
import com.dorraria.ykcs.business.evaluation.bean.GrammarQuestionBean;

/**
 * 题目界面
 */

public class GrammarTestQuestionFragment extends RootFragment {

    /**
     * Parsed from the arguments; options are numbered 1 to 4, the same scale as rightAnswer.
     */
    private GrammarQuestionBean mBean; // 题目信息
    private int questionIndex;

    private TextView tv_answer_1;
    private TextView tv_answer_2;
    private TextView tv_answer_3;
    private TextView tv_answer_4;

    /**
     * Receives answer results; when it is null, taps only change colours.
     */
    CommonCallback commonCallback;

    public void setCallback(CommonCallback commonCallback) {
        this.commonCallback = commonCallback;
    }


    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_grammar_test_question);
        // The "liveHistoryBeans" and "questionIndex" arguments must be set before the view is
        // created, as the activity does when it builds each page.
        mBean = JsonUtils.fromJson(getArguments().getString("liveHistoryBeans"), GrammarQuestionBean.class);
        questionIndex = getArguments().getInt("questionIndex");
        initView(contentView);
    }

    private void initView(View view) {
        removePreviewLayout();
        TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
        tv_answer_1 = (TextView) view.findViewById(R.id.tv_answer_1);
        tv_answer_2 = (TextView) view.findViewById(R.id.tv_answer_2);
        tv_answer_3 = (TextView) view.findViewById(R.id.tv_answer_3);
        tv_answer_4 = (TextView) view.findViewById(R.id.tv_answer_4);

        tv_answer_1.setText(mBean.option1);
        tv_answer_2.setText(mBean.option2);
        tv_answer_3.setText(mBean.option3);
        tv_answer_4.setText(mBean.option4);
        tv_question.setText(mBean.question);

        tv_answer_1.setOnClickListener(answerClickListener);
        tv_answer_2.setOnClickListener(answerClickListener);
        tv_answer_3.setOnClickListener(answerClickListener);
        tv_answer_4.setOnClickListener(answerClickListener);

    }

    private View.OnClickListener answerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All four options are locked before the tap is handled, so only the first tap on a
            // question counts.
            tv_answer_1.setClickable(false);
            tv_answer_2.setClickable(false);
            tv_answer_3.setClickable(false);
            tv_answer_4.setClickable(false);

            switch (v.getId()) {
                case R.id.tv_answer_1:
                    setBgByAnswer(tv_answer_1, 1);
                    break;
                case R.id.tv_answer_2:
                    setBgByAnswer(tv_answer_2, 2);
                    break;
                case R.id.tv_answer_3:
                    setBgByAnswer(tv_answer_3, 3);
                    break;
                case R.id.tv_answer_4:
                    setBgByAnswer(tv_answer_4, 4);
                    break;
            }
        }
    };


    private void setBgByAnswer(TextView btn, int answer) {
        // Only the tapped option changes, so after a wrong pick the correct option is not
        // highlighted.
        btn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // Example: with rightAnswer 3, a tap on option 2 of question index 4 paints option 2 red
        // and calls failed with {4, 2}.
        if (mBean.rightAnswer == answer) {
            btn.setBackgroundResource(R.drawable.shape_corn_bg_green_20);
            ViewUtils.setTextViewDrawableRight(getContext(), btn, R.drawable.icon_grammar_right, 0);
            if(commonCallback!=null){
                commonCallback.succeed(new int[]{questionIndex,answer});
            }
        } else {
            btn.setBackgroundResource(R.drawable.shape_corn_bg_red_20);
            ViewUtils.setTextViewDrawableRight(getContext(), btn, R.drawable.icon_grammar_wrong, 0);
            if(commonCallback!=null){
                commonCallback.failed(new int[]{questionIndex,answer});
            }
        }
    }

}
