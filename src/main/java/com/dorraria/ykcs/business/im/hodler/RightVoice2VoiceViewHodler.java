/*
 * RecyclerView holder that casts its row view to ImRightVoice2VoiceItem and keeps it in a public
 * field for binding.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImRightVoice2VoiceItem;

public class RightVoice2VoiceViewHodler extends RecyclerView.ViewHolder {
    public RightVoice2VoiceViewHodler(View itemView) {
        super(itemView);
        mImRightVoice2VoiceItem = (ImRightVoice2VoiceItem) itemView;
    }

    public ImRightVoice2VoiceItem mImRightVoice2VoiceItem;
}
