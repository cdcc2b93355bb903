/*
 * A full-screen, focusable popup for answering a survey: a title, one text field and a submit
 * button. setSurvey stores the survey to answer and clears the previous answer. Submit passes that
 * survey and the field's raw text to the listener, then closes the popup.
 */
package com.dorraria.ykcs.business.live.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvador.business.data.Survey;

/**
 * The survey the host hands out during a class, over the whole screen: the answer and a submit
 * button, which hands the survey and the answer to the listener.
 */
public class SurveyPopu extends PopupWindow {

    public interface OnSubmitClickListener {
        void onSubmitClick(Survey survey, String result);
    }

    private Survey survey;
    private OnSubmitClickListener listener;
    private final EditText etAnswer;

    public SurveyPopu(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the answer field inside the popup window can take keyboard input.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = PelvadorUtil.dp2px(context, 20);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("问卷");
        root.addView(title);
        etAnswer = new EditText(context);
        root.addView(etAnswer);
        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The survey is null if setSurvey was never called; the text is handed on
                    // untrimmed and may be empty.
                    listener.onSubmitClick(survey, etAnswer.getText().toString());
                }
                dismiss();
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
        // Clearing here keeps an answer typed for one survey from carrying over into the next.
        etAnswer.setText("");
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.listener = listener;
    }
}
