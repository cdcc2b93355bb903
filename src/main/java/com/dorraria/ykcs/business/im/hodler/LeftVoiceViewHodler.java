/*
 * Keeps a RecyclerView row whose view is an ImLeftVoiceItem, cast once in the constructor and
 * exposed as a field.
 */
package com.dorraria.ykcs.business.im.hodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.business.im.widget.ImLeftVoiceItem;

public class LeftVoiceViewHodler  extends RecyclerView.ViewHolder {
    public LeftVoiceViewHodler(View itemView) {
        super(itemView);
        mImLeftVoiceItem = (ImLeftVoiceItem) itemView;
    }

    public ImLeftVoiceItem mImLeftVoiceItem;
}
