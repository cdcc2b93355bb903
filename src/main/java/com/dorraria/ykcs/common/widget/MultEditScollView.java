/*
 * Builds a heading TextView and an EditText for each bean in the list, inside a vertical
 * LinearLayout in this ScrollView. A TextWatcher binds each EditText to its own bean. The view
 * keeps no copy of the text; the beans hold it.
 */
package com.dorraria.ykcs.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorraria.ykcs.common.bean.AutoReplyBean;

import java.util.List;

/**
 * A scrolling column of one editable box per auto reply: the reply's type as a heading over an
 * edit box that starts with its edit text. Typing writes the text back into the bean
 * (setEidtContent) and marks it edited, so the screen reads the changes from its own list.
 */
public class MultEditScollView extends ScrollView {
    /**
     * A ScrollView takes a single direct child, so all rows go into this container.
     */
    private final LinearLayout mContainer;

    public MultEditScollView(Context context) {
        this(context, null);
    }

    public MultEditScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<AutoReplyBean> list) {
        // Each call rebuilds from scratch: the old rows and their watchers go with the removed
        // views, and a null list leaves the view empty.
        mContainer.removeAllViews();
        if (list == null) return;
        int pad = dp(15);
        for (final AutoReplyBean bean : list) {
            TextView title = new TextView(getContext());
            title.setText(bean.getType());
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setPadding(pad, pad, pad, dp(8));
            mContainer.addView(title);

            EditText edit = new EditText(getContext());
            // The text is set before the watcher is added, so filling in the saved text does not
            // mark the bean as edited.
            edit.setText(bean.getEidtContent());
            edit.setTextColor(Color.parseColor("#666666"));
            edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            edit.setGravity(Gravity.TOP | Gravity.START);
            edit.setMinLines(3);
            edit.setPadding(pad, dp(8), pad, dp(8));
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke overwrites the bean's edit text and flags it. The flag stays
                    // set even if the text is typed back to what it was.
                    bean.setEidtContent(s.toString());
                    bean.setEdit(true);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, 0, pad, 0);
            mContainer.addView(edit, lp);
        }
    }

    /**
     * Converts dp to pixels, rounded to the nearest: 15 dp at density 1.5 is 22.5, and adding 0.5
     * before the cast gives 23.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
