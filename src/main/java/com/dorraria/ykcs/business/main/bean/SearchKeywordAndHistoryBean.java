/*
 * A multi-type list row: getItemType returns the public type field, which selects the view type,
 * and content holds the text.
 */
package com.dorraria.ykcs.business.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchKeywordAndHistoryBean implements MultiItemEntity {
    public int type;
    public String content;

    @Override
    public int getItemType() {
        return type;
    }
}
