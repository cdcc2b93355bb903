/*
 * Fills the rows of a language list. Each row is a plain centred TextView made in code with no
 * layout file. Recycled rows keep their styling, and only the text is changed for each position.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.common.bean.LanguageBean;
import com.dorraria.ykcs.common.widget.ItemListAdapter;

import java.util.List;

/**
 * The rows of the language pop-up (EvaluationPopuwindow): one centred language name per row.
 */
public class EvaluationSelectLanAdapter extends ItemListAdapter<LanguageBean> {
    public EvaluationSelectLanAdapter(Context context, List<LanguageBean> languageBeans) {
        super(context, languageBeans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // Styling is applied only when a new view is made. A recycled convertView already has it,
        // so only the text below is reset.
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xFF333333);
            // The row height comes from SystemUtil.dip2qx for 40, so rows keep the same height at
            // any screen density.
            textView.setHeight(SystemUtil.dip2qx(mContext, 40));
        }
        // The text is set on every call, because a recycled view still shows the name of its
        // previous row.
        textView.setText(getItem(position).getLangName());
        return textView;
    }
}
