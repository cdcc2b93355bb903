/*
 * Sees each touch before any child does. On a finger-down, if a listener is set and the focused
 * descendant is an EditText whose on-screen bounds don't contain the touch, the listener is
 * called. The event is then dispatched as usual, so the listener runs alongside normal handling
 * rather than replacing it.
 */
package com.dorraria.ykcs.business.main.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Root layout of the search screens: a touch that goes down outside the focused search field tells
 * the listener, which hides the keyboard and takes the focus away.
 */
public class TouchSearchOutSideNoFocusLineaLayout extends LinearLayout {

    public interface TouchSearchOutSideListener {
        void OnTouchDown();
    }

    private TouchSearchOutSideListener touchSearchOutSideListener;

    public TouchSearchOutSideNoFocusLineaLayout(Context context) {
        super(context);
    }

    public TouchSearchOutSideNoFocusLineaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchSearchOutSideListener(TouchSearchOutSideListener listener) {
        this.touchSearchOutSideListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchSearchOutSideListener != null) {
            View focused = findFocus();
            if (focused instanceof EditText) {
                Rect rect = new Rect();
                // The field's visible rect and the raw touch point are both in screen coordinates,
                // so they can be compared directly.
                focused.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    touchSearchOutSideListener.OnTouchDown();
                }
            }
        }
        // The event is never consumed here, so a tap on a button outside the field both fires the
        // listener and reaches the button.
        return super.dispatchTouchEvent(ev);
    }
}
