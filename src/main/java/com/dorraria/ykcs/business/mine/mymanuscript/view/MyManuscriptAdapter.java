/*
 * A list adapter for manuscript items whose convert binds no data, so rows show the item layout as
 * inflated. Its inner holder type is the one named in the adapter's generic parameters.
 */
package com.dorraria.ykcs.business.mine.mymanuscript.view;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorraria.ykcs.business.mine.mymanuscript.bean.MyManuscriptBean;

import java.util.List;

public class MyManuscriptAdapter extends BaseQuickAdapter<MyManuscriptBean,MyManuscriptAdapter.MyViewHolder> {

    public MyManuscriptAdapter(int layoutResId, @Nullable List<MyManuscriptBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MyViewHolder helper, MyManuscriptBean item) {

    }

    /**
     * An empty subclass that only passes the item view to BaseViewHolder.
     */
    public class MyViewHolder extends BaseViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
