/*
 * A list item with four public strings. getItemType always returns 0, so every instance shares one
 * view type.
 */
package com.dorraria.ykcs.business.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UnitBean implements MultiItemEntity {
    public String title;
    public String time;
    public String des;
    public String convertUrl;



    @Override
    public int getItemType() {
        return 0;
    }
}
