/*
 * Binds each SelectBean to a button in a list row: BaseQuickAdapter calls convert once per item
 * with a holder for the row layout given to the constructor. The stored context is used only to
 * resolve text color resources.
 */
package com.brarilin.framework.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.R;
import com.brarilin.framework.bean.SelectBean;

import java.util.List;

public class SelectAdapter extends BaseQuickAdapter<SelectBean, BaseViewHolder> {

    private Context mContext;

    public SelectAdapter(int layoutResId, @Nullable List<SelectBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBean item) {
        Button button = helper.getView(R.id.select_bt);
        button.setText(item.content);
        // Each style field is applied only when positive; zero or a negative value leaves that
        // attribute of the button as it is.
        if (item.btBackGround > 0)
            button.setBackgroundResource(item.btBackGround);
        if (item.textColor > 0)
            button.setTextColor(ContextCompat.getColor(mContext, item.textColor));
        if (item.textSize > 0)
            button.setTextSize(item.textSize);
    }
}
