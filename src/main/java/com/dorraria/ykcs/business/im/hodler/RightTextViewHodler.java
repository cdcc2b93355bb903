/*
 * RecyclerView holder for a row view that must be an ImRightTextItem, kept in a public field after
 * a cast.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightTextItem;

public class RightTextViewHodler extends RecyclerView.ViewHolder{
    public RightTextViewHodler(View itemView) {
        super(itemView);
        mImRightTextItem = (ImRightTextItem) itemView;
    }

    public ImRightTextItem mImRightTextItem;
}
