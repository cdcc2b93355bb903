/*
 * RecyclerView holder that casts its row view to ImRightText2TextItem once, so binding code avoids
 * repeated casts.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightText2TextItem;

public class RightText2TextViewHodler extends RecyclerView.ViewHolder{
    public RightText2TextViewHodler(View itemView) {
        super(itemView);
        mImRightText2TextItem = (ImRightText2TextItem) itemView;
    }

    public ImRightText2TextItem mImRightText2TextItem;
}
