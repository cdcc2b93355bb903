/*
 * Keeps a RecyclerView row whose view is an ImRightVoice2TextItem; the constructor cast throws for
 * any other view type.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightVoice2TextItem;

public class RightVoice2TextViewHodler extends RecyclerView.ViewHolder {
    public RightVoice2TextViewHodler(View itemView) {
        super(itemView);
        mImRightVoice2TextItem = (ImRightVoice2TextItem) itemView;
    }

    public ImRightVoice2TextItem mImRightVoice2TextItem;
}
