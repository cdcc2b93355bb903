/*
 * RecyclerView holder for a row view that must be an ImSystemItem, stored in a public field after
 * a cast.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImSystemItem;

public class SystemViewHodler extends RecyclerView.ViewHolder {
    public SystemViewHodler(View itemView) {
        super(itemView);
        mImSystemItem = (ImSystemItem) itemView;
    }

    public ImSystemItem mImSystemItem;
}
