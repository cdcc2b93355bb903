/*
 * Shows a cancellable list of TranslateSelectBean choices anchored to the bottom of the screen,
 * and reports the tapped item. Callers set a listener and pass the list to setData. A tap
 * dismisses the dialog, then hands the bean at that position to the listener. Closing by back or
 * an outside touch reports nothing.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.TranslateSelectBean;
import com.dorraria.ykcs.business.im.view.adapter.TranslateSelectAdapter;

import java.util.ArrayList;

/**
 * 翻译选择框
 */
public class TranslateSelectDialog extends Dialog {
    /**
     * Found in initDialog. setData attaches the adapter and click handling to it.
     */
    ListView mTranslateSelectLv;

    private OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClickItem(TranslateSelectBean item);
    }

    public TranslateSelectDialog(Context context) {
        // The only public constructor, always using the fullScreenDialog style.
        this(context, R.style.fullScreenDialog);
    }

    private TranslateSelectDialog(Context context, int defStyle) {
        super(context, defStyle);
        initDialog(context);
    }

    private void initDialog(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_translate_select, null);
        setContentView(contentView);

        mTranslateSelectLv = (ListView) findViewById(R.id.translate_select_lv);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Display width minus SystemUtil.dip2qx(context, 40). If that returns 120 on a
        // 1080-pixel-wide display, the width is 960.
        params.width = DeviceInfo.getDisplayMetrics(context).widthPixels - SystemUtil.dip2qx(context, 40);

        // Back and outside touches close the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setData(final ArrayList<TranslateSelectBean> translateSelectBeans) {
        // Each call builds a fresh adapter over the given list and replaces the previous one.
        TranslateSelectAdapter translateSelectAdapter = new TranslateSelectAdapter(getContext(), translateSelectBeans);
        mTranslateSelectLv.setAdapter(translateSelectAdapter);

        mTranslateSelectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dismiss();
                if (mOnItemClickListener != null) {
                    // The position indexes the same list the adapter shows, which is captured as
                    // final here.
                    mOnItemClickListener.onClickItem(translateSelectBeans.get(position));
                }
            }
        });
    }
}
