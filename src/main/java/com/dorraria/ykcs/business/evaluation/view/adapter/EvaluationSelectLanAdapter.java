package com.dorraria.ykcs.business.evaluation.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.common.bean.LanguageBean;

import java.util.List;

/**
 * The rows of the language pop-up (EvaluationPopuwindow): one centred language name per row.
 */
public class EvaluationSelectLanAdapter extends BaseAdapter {
    private Context mContext;
    private List<LanguageBean> mLanguageBeans;

    public EvaluationSelectLanAdapter(Context context, List<LanguageBean> languageBeans) {
        this.mContext = context;
        this.mLanguageBeans = languageBeans;
    }

    @Override
    public int getCount() {
        return mLanguageBeans == null ? 0 : mLanguageBeans.size();
    }

    @Override
    public LanguageBean getItem(int position) {
        return mLanguageBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xFF333333);
            textView.setHeight(SystemUtil.dip2qx(mContext, 40));
        }
        textView.setText(getItem(position).getLangName());
        return textView;
    }
}
