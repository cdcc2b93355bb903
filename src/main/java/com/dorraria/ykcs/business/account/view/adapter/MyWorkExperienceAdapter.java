/*
 * Fills work-experience timeline rows, each with its time range and description. The connector
 * lines above and below each row are shown or hidden by the item's position in the data list.
 */
package com.dorraria.ykcs.business.account.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.WorkExperienceBean;

import java.util.List;

public class MyWorkExperienceAdapter extends BaseQuickAdapter<WorkExperienceBean,BaseViewHolder> {
    public MyWorkExperienceAdapter(int layoutResId, @Nullable List<WorkExperienceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkExperienceBean item) {
        View vTop=helper.getView(R.id.v_top);
        View vBottom=helper.getView(R.id.v_bottom);
        // Position comes from indexOf, which uses equals and returns the first match, so equal
        // items share one position. The top line is hidden for the first row, the bottom line for
        // the last row, and both for a single row.
        if (mData.indexOf(item)==0){
            vTop.setVisibility(View.INVISIBLE);
            vBottom.setVisibility(mData.size()==1?View.INVISIBLE:View.VISIBLE);
        }else if (mData.indexOf(item)==mData.size()-1){
            vTop.setVisibility(View.VISIBLE);
            vBottom.setVisibility(View.INVISIBLE);

        }else {
            vTop.setVisibility(View.VISIBLE);
            vBottom.setVisibility(View.VISIBLE);

        }

        // The time reads start至end, for example "A至B".
        helper.setText(R.id.tv_work_time, item.startTime + "至" + item.endTime);
        helper.setText(R.id.tv_work_content,item.description);
    }
}
