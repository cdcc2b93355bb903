/*
 * Keeps a RecyclerView row whose view must be an ImRightPicture2TextItem, cast in the constructor
 * and held in a public field.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightPicture2TextItem;

public class RightPicture2TextViewHodler extends RecyclerView.ViewHolder {
    public RightPicture2TextViewHodler(View itemView) {
        super(itemView);
        mImRightPicture2TextItem = (ImRightPicture2TextItem) itemView;
    }

    public ImRightPicture2TextItem mImRightPicture2TextItem;
}
