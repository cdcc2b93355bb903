/*
 * A text view that reports taps on its compound drawables. On each finger lift with a listener
 * set, the touch point is tested against the left, right, top and bottom drawable bands in that
 * order. The first hit is reported by index and consumes the event; any other touch falls through
 * to the normal text view handling.
 */
package com.dorraria.ykcs.business.live.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A TextView whose compound drawables can be tapped: a tap on one tells the listener which
 * (0 left, 1 top, 2 right, 3 bottom), e.g. the close mark at the right of the notice bar.
 */
public class ExtendTextView extends AppCompatTextView {

    public interface DrawableClickListener {
        void onDrawableClick(int target);
    }

    private DrawableClickListener drawableClickListener;

    public ExtendTextView(Context context) {
        super(context);
    }

    public ExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.drawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            Drawable[] drawables = getCompoundDrawables();
            float x = event.getX();
            float y = event.getY();
            // The left band runs from the view's edge to the left padding plus the drawable's
            // width; e.g. padding 10 and a 24-pixel drawable accept x up to 34.
            if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
                drawableClickListener.onDrawableClick(0);
                return true;
            }
            if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
                drawableClickListener.onDrawableClick(2);
                return true;
            }
            // Sides are tested first, so a tap in a corner where a side band and the top band
            // overlap reports the side drawable.
            if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
                drawableClickListener.onDrawableClick(1);
                return true;
            }
            if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
                drawableClickListener.onDrawableClick(3);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
