/*
 * Builds a popup that lists languages and reports the tapped one to a callback. The caller must
 * show the returned window. A tap dismisses the popup first, then passes the LanguageBean at the
 * tapped index to the listener. The listener is used without a null check, so it must be non-null
 * whenever an item can be tapped.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.view.adapter.EvaluationSelectLanAdapter;
import com.dorraria.ykcs.common.bean.LanguageBean;

import java.util.ArrayList;

public class EvaluationPopuwindow {

    public interface OnSelectLanguageListener{
        void onClickSelect(LanguageBean languageBean);
    }

    public static PopupWindow showSelectLanguage(Context context, final ArrayList<LanguageBean> languageBeans, final OnSelectLanguageListener onSelectLanguageListener){
        View inflate = LayoutInflater.from(context).inflate(R.layout.popuwindow_evaluation_select_lan, null);
        ListView lvSelectLan = (ListView) inflate.findViewById(R.id.evaluation_select_lan_lv);
        lvSelectLan.setAdapter(new EvaluationSelectLanAdapter(context, languageBeans));
       // The width comes from SystemUtil.dip2qx applied to 100, and the height wraps the list's
       // content.
       final PopupWindow popupWindow = new PopupWindow(inflate, SystemUtil.dip2qx(context,100), ViewGroup.LayoutParams.WRAP_CONTENT);
        lvSelectLan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                // The index comes from the ListView, so it lines up with languageBeans only while
                // the list given to the adapter is not changed.
                onSelectLanguageListener.onClickSelect(languageBeans.get(i));
            }
        });
        // Focusable plus outside-touchable, together with a background drawable, lets a touch
        // outside the popup dismiss it. The transparent drawable supplies that background without
        // drawing anything.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }



}
