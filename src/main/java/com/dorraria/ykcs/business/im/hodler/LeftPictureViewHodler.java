/*
 * Keeps a RecyclerView row whose view is an ImLeftPictureItem and exposes it as a public field for
 * binding code.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImLeftPictureItem;

public class LeftPictureViewHodler extends RecyclerView.ViewHolder {
    public LeftPictureViewHodler(View itemView) {
        super(itemView);
        // The cast throws ClassCastException if the row view is any other type.
        mImLeftPictureItem = (ImLeftPictureItem) itemView;
    }

    public ImLeftPictureItem mImLeftPictureItem;
}
