/*
 * Adapter for UnitBean rows that picks a layout from each item's type: 0 uses item_unit, 1 uses
 * item_unit_img and 3 uses item_top_without_img.
 */
package com.dorraria.ykcs.business.main.view;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.bean.UnitBean;

import java.util.List;

public class UnitAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<UnitBean, com.chad.library.adapter.base.BaseViewHolder> {

    public UnitAdapter(List<UnitBean> data) {
        super(data);
        addItemType(0, R.layout.item_unit);
        addItemType(1, R.layout.item_unit_img);
        addItemType(3, R.layout.item_top_without_img);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, UnitBean item) {
        // Only type 0 rows get text here, copied from the bean's title, time and des fields. Rows
        // of types 1 and 3 show their layouts' own content.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_unit_title, item.title);
                helper.setText(R.id.tv_unit_time, item.time);
                helper.setText(R.id.tv_unit_des, item.des);
                break;
        }
    }
}
