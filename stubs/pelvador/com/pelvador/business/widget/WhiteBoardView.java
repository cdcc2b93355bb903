// Stand-in for the whiteboard view of the pelvador live-video SDK (com.pelvador.business.widget),
// which no registry serves. Live video is a service that is not rebuilt: no whiteboard marks arrive
// without it, and the board is a blank view that takes the marks it is given without drawing them.
package com.pelvador.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvador.business.MessageServer;

import java.util.List;

public class WhiteBoardView extends View {
    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStep(MessageServer.MsgInfo msgInfo) {
    }

    public void setSteps(String key, List<MessageServer.MsgInfo> msgInfos) {
    }
}
