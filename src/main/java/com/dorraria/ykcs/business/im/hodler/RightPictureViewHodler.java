/*
 * Keeps a RecyclerView row whose view is an ImRightPictureItem and exposes that cast view as a
 * public field.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightPictureItem;

public class RightPictureViewHodler extends RecyclerView.ViewHolder {
    public RightPictureViewHodler(View itemView) {
        super(itemView);
        mImRightPictureItem = (ImRightPictureItem) itemView;
    }

    public ImRightPictureItem mImRightPictureItem;
}
