/*
 * Shows a bottom-anchored, full-width dialog holding one wheel of industry tags, which come from a
 * service config stored as JSON in preferences. Construction inflates the layout, wires the cancel
 * and confirm buttons, and then loads the tags into the wheel. Confirm passes the tag under the
 * wheel's current position to the listener, if one is set, and then dismisses. If no tag list
 * could be loaded, the wheel gets no adapter and confirm only dismisses.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.ServiceConfigBean;

import java.util.ArrayList;

public class SelectIndustryDialog extends Dialog implements View.OnClickListener {

    public interface OnSelecIndustryListener {
        void onSelectIndustry(String industry);
    }

    private OnSelecIndustryListener mOnSelecIndustryListener;

    public void setOnSelecIndustryListener(OnSelecIndustryListener mOnSelecIndustryListener) {
        this.mOnSelecIndustryListener = mOnSelecIndustryListener;
    }

    public SelectIndustryDialog(Context context) {
        this(context, R.style.fullScreenDialog);
    }

    public SelectIndustryDialog(Context context, int theme) {
        super(context, theme);
        initDialog(context);
    }

    private SelectIndustryDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private WheelView mIndustrySelectWv;

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_industry, null);
        setContentView(view);
        view.findViewById(R.id.time_select_tv_cancle).setOnClickListener(this);
        view.findViewById(R.id.time_select_tv_sure).setOnClickListener(this);

        mIndustrySelectWv = view.findViewById(R.id.industry_select_wv);

        // Adjusts the window's own layout params so the dialog spans the screen width, takes only
        // the height of its content and sits at the bottom.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initData(context);
    }

    private void initData(Context context) {
        // Reads key "config" from the "service_config" preferences, defaulting to an empty string.
        // If parsing yields no bean, the tag is null and the wheel stays empty.
        String config = PreferenceHelper.readString(context, "service_config", "config", "");
        Gson gson = new Gson();
        ServiceConfigBean serviceConfigBean = gson.fromJson(config, ServiceConfigBean.class);
        String industryTag = serviceConfigBean == null ? null : serviceConfigBean.industryTag;
        if (!TextUtils.isEmpty(industryTag)) {
            // The industryTag field is itself a JSON string array, so it is parsed a second time.
            // The resulting list feeds the wheel adapter and is also indexed in onClick, so both
            // always refer to the same entries.
            mMIdustryTagList = gson.fromJson(industryTag, new TypeToken<ArrayList<String>>() {
            }.getType());
            mIndustrySelectWv.setAdapter(new ArrayWheelAdapter<>(mMIdustryTagList));
        }
    }

    private ArrayList<String> mMIdustryTagList;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.time_select_tv_cancle) {
            dismiss();
        } else if (id == R.id.time_select_tv_sure) {
            //点击确定
            if (mMIdustryTagList != null) {
                // The wheel position indexes the same list that was handed to the adapter, so it
                // maps to the tag on screen.
                String selectIndustry = mMIdustryTagList.get(mIndustrySelectWv.getCurrentItem());
                if (mOnSelecIndustryListener != null) {
                    mOnSelecIndustryListener.onSelectIndustry(selectIndustry);
                }
            }
            dismiss();
        }
    }
}
