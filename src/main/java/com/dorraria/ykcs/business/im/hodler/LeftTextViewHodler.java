/*
 * RecyclerView holder for a row view that must be an ImLeftTextItem, kept in a public field after
 * a cast.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImLeftTextItem;

public class LeftTextViewHodler extends RecyclerView.ViewHolder {
    public LeftTextViewHodler(View itemView) {
        super(itemView);
        mImLeftTextItem = (ImLeftTextItem) itemView;
    }

    public ImLeftTextItem mImLeftTextItem;
}
