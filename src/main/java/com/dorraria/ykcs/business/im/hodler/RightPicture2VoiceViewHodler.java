/*
 * RecyclerView holder for an ImRightPicture2VoiceItem row; the constructor casts the given view,
 * so any other view type throws.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightPicture2VoiceItem;

public class RightPicture2VoiceViewHodler extends RecyclerView.ViewHolder {
    public RightPicture2VoiceViewHodler(View itemView) {
        super(itemView);
        mImRightPicture2VoiceItem = (ImRightPicture2VoiceItem) itemView;
    }

    public ImRightPicture2VoiceItem mImRightPicture2VoiceItem;
}
