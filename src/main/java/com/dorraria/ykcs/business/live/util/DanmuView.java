/*
 * DanmakuView whose only change is that it never consumes touch events, so touches pass on to the
 * views beneath it.
 */
package com.dorraria.ykcs.business.live.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmuView extends DanmakuView {
    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuView(Context context) {
        super(context);
    }

    /**
     * 让这个控件不消费触摸事件
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        // Returning false tells the framework the event was not handled here.
        return false;
    }
}
