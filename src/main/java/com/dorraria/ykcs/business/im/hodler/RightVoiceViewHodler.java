/*
 * Keeps a RecyclerView row whose view is an ImRightVoiceItem, cast once in the constructor and
 * exposed as a field.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightVoiceItem;

public class RightVoiceViewHodler extends RecyclerView.ViewHolder {
    public RightVoiceViewHodler(View itemView) {
        super(itemView);
        mImRightVoiceItem = (ImRightVoiceItem) itemView;
    }

    public ImRightVoiceItem mImRightVoiceItem;
}
