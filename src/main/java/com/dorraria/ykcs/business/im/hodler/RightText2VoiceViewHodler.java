/*
 * Keeps a RecyclerView row whose view must be an ImRightText2VoiceItem, cast in the constructor
 * and held publicly.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightText2VoiceItem;

public class RightText2VoiceViewHodler extends RecyclerView.ViewHolder {
    public RightText2VoiceViewHodler(View itemView) {
        super(itemView);
        mImRightText2VoiceItem = (ImRightText2VoiceItem) itemView;
    }

    public ImRightText2VoiceItem mImRightText2VoiceItem;
}
