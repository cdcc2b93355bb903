/*
 * RecyclerView holder that casts its row view to ImRightAliTipsItem and stores it for direct
 * access when binding.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightAliTipsItem;

public class RightAliTipsViewHodler extends RecyclerView.ViewHolder{
    public RightAliTipsViewHodler(View itemView) {
        super(itemView);
        // Passing a view of another type fails here with ClassCastException.
        mImRightAliTipsItem = (ImRightAliTipsItem) itemView;
    }

    public ImRightAliTipsItem mImRightAliTipsItem;
}
